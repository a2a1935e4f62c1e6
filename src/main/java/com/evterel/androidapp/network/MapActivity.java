/*
 * Shows one center on a map from a serialized NetworkBean received in the intent under
 * "NETWORK_BEAN": its name and joined address go into text views, and a pin is dropped at its
 * coordinates with the camera zoomed in. A toggle switches between the normal map (checked) and
 * satellite (unchecked). The same rule is applied once at startup so the map matches the toggle's
 * initial state. Setup failures are caught and printed; failures other than NullPointerException
 * are also logged.
 */
package com.evterel.androidapp.network;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evterel.androidapp.R;
import com.evterel.androidapp.bean.NetworkBean;
import com.evterel.androidapp.util.Log;

/** Activity for map view with location detail.
 * **/
 
public class MapActivity extends FragmentActivity {

	/**
	 * Bean from the calling screen; it is read only during onCreate.
	 */
	private NetworkBean objBean;
	/**
	 * Set from the map fragment inside onCreate's try block; the toggle listener uses it, so
	 * toggling depends on that lookup having succeeded.
	 */
	public GoogleMap googleMap;
	private TextView txtCenterName, txtAddress;
	private ToggleButton btnmapType;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		txtCenterName = (TextView) findViewById(R.id.txtCenterName);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		btnmapType = (ToggleButton) findViewById(R.id.btnmapType);
		
		// Checked selects the normal road map and unchecked selects satellite, matching the
		// startup rule further down.
		btnmapType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				} else {
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				}
			}
		});

		((ImageView) findViewById(R.id.btnBack))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

		try {
			/** Recived data come from Previous screen. */
			objBean = (NetworkBean) getIntent().getSerializableExtra(
					"NETWORK_BEAN");

			txtCenterName.setText(objBean.centerName);
			// Parts are joined as "add1 add2 city - pin, state", so add1 "A", add2 "B", city "C",
			// pin "400" and state "S" give "A B C - 400, S".
			txtAddress.setText(objBean.add1 + " " + objBean.add2 + " "
					+ objBean.cityName + " - " + objBean.pinCode + ", "
					+ objBean.stateName);

			// The map is looked up only while unset.
			if (googleMap == null) {
				googleMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.googleMap)).getMap();

			}

			
			// The Double.valueOf calls below throw NumberFormatException on non-numeric text, and
			// the generic handler logs it.
			if(objBean.lat!=null && objBean.lat.length()>1){
				// Add a marker at the center's location and zoom to it
				googleMap.addMarker(new MarkerOptions()
						.snippet("CUR")
						.position(
								new LatLng(
										Double.valueOf(objBean.lat),
										Double.valueOf(objBean.Long)))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));

				// Zoom level 12 centers the camera on the same point as the marker.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.valueOf(objBean.lat),
								Double.valueOf(objBean.Long)), 12));
			}

			// The checked-change listener fires only on later changes, so the initial state is
			// applied here by hand.
			if(btnmapType.isChecked()) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			
			} else
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			

		} catch (NullPointerException e) {

			// Covers a missing bean or view; it is printed only and not sent to Log.
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as unparsable coordinates, is printed and logged.
			Log.error(getClass() + "::setUpMapIfNeeded()::",e);
		
		}
	}
}
