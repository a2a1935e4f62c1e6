/*
 * Shows the full details of one network center. onCreate builds a fading-action-bar layout with
 * blurred and rounded header images and finds the views. If a network is available, it starts
 * GetCenterInfo for the CENTER_ID extra; otherwise it shows an alert. A successful reply arrives
 * in onResponce, which stores the bean and calls setData to fill the views and turn on the phone
 * and email actions. setData and the click handlers read objBean, which is set only by that
 * successful reply. Tapping the phone places a call, and the map button opens MapActivity with the
 * bean.
 */
package com.evterel.androidapp.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.BlureDownloader;
import com.evterel.androidapp.backend.ImageDownloader;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.backend.api.GetCenterInfo;
import com.evterel.androidapp.bean.NetworkBean;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Utils;

import java.io.File;

/** To display the Detail of selected profile. */

public class NetworkDetailActivity extends SherlockActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Stays null until a successful GetCenterInfo reply, so every method that reads it assumes
	 * that reply has arrived.
	 */
	private NetworkBean objBean;
	private ImageView btnMap;
	private TextView txtName, txtPhone, txtCity, txtTypeName, txtContactPerson,
			txtEmailAddress, txtPincode, txtAddress, txtState,
			txtSatelliteStations, lblAddress;
	private LinearLayout llSatelitePoint;
	private ImageView imgPhone,  headerBlure, image_Subheader;
	private InputMethodManager imm;
	private FadingActionBarHelper helper;
	File blurredImage;
	private BlureDownloader blureimageDownloader = null;
	private ImageDownloader imageDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper merges the blur header layout and the detail content; its combined view must
		// be passed to setContentView before initActionBar is called.
		helper = new FadingActionBarHelper()
				.actionBarBackground(R.drawable.hader_bg)
				.headerLayout(R.layout.blur_header)
				.contentLayout(R.layout.activity_networkdetail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(helper.createView(this));
		helper.initActionBar(this);

		// The header images live in the helper's header view, so they are looked up there.
		headerBlure = (ImageView) helper.mHeaderView
				.findViewById(R.id.image_Topheader);
		image_Subheader = (ImageView) helper.mHeaderView
				.findViewById(R.id.image_Subheader);

		// These placeholders remain until setData downloads the cover photo, or remain for good if
		// there is none.
		headerBlure.setBackgroundResource(R.drawable.default_detail);
		image_Subheader.setBackgroundResource(R.drawable.temp);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getSupportActionBar().setTitle("Center Information");

		btnMap = (ImageView) findViewById(R.id.btnMap);

		txtTypeName = (TextView) findViewById(R.id.txtTypeName);
		txtContactPerson = (TextView) findViewById(R.id.txtContactPerson);
		txtName = (TextView) findViewById(R.id.txtName);
		imgPhone = (ImageView) findViewById(R.id.imgPhone);
		lblAddress = (TextView) findViewById(R.id.lblAddress);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtPincode = (TextView) findViewById(R.id.txtPincode);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtState = (TextView) findViewById(R.id.txtState);
		txtSatelliteStations = (TextView) findViewById(R.id.txtSatelliteStations);
		llSatelitePoint = (LinearLayout) findViewById(R.id.llSatelitePoint);
		txtEmailAddress = (TextView) findViewById(R.id.txtEmailAddress);

		btnMap.setOnClickListener(this);

		/**
		 * If Network is Available call the API.
		 */

		if (Utils.isOnline(this)) {
			// The caller must pass CENTER_ID as a decimal string, as NetworkListFragment does, or
			// Long.parseLong throws.
			new GetCenterInfo(
					this,
					Long.parseLong(getIntent().getStringExtra("CENTER_ID")),
					this).execute();

		} else
			
			/**
			 * Show Alert, if there is no accessibility for Network.
			 */
			
			AlertDailogView.showAlert(this,
					"Please Check Your Network Connection", "").show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The Up arrow enabled in onCreate closes the screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/** Assign all data to the views. */
	public void setData() {

		// For type 4 the label switches to the main center's address, and the name gets the main
		// center in red brackets on a second line; for example, "X" with main center "Y" shows "X"
		// and then "[Y]".
		if (objBean.centerTypeID == 4) {
			lblAddress.setText(getString(R.string.Address_of_MainCenter));
			txtName.setText(Html.fromHtml(objBean.centerName + "<br/>"
					+ "<font color=red>[" + objBean.mainCenter + "]</font>"));
		} else {
			lblAddress.setText(getString(R.string.Address));
			txtName.setText(objBean.centerName);
		}

		// typeName and email are read without null checks, so the bean must carry non-null
		// strings; a blank typeName shows a padded dash.
		txtTypeName.setText((objBean.typeName.trim().length()) >= 1 ? objBean.typeName
				: "      - ");
		txtContactPerson.setText(objBean.contactPerson);
		txtAddress.setText(objBean.add1 + "," + objBean.add2);
		txtCity.setText(objBean.cityName);
		// A pin of "-" is replaced by the padded dash, and null passes through unchanged.
		txtPincode.setText((objBean.pinCode != null && objBean.pinCode
				.equals("-")) ? "      -" : objBean.pinCode);
		txtPhone.setText(objBean.phone);
		txtState.setText(objBean.stateName);

		// Emails longer than four characters count as real: they turn blue and get the mail
		// handler further down.
		if (objBean.email.length() > 4) {
			txtEmailAddress.setTextColor(Color.BLUE);
			txtEmailAddress.setText(objBean.email);
		} else {
			txtEmailAddress.setText("      -");
		}

		// Phone clicks reach onClick only when the number is longer than one character.
		if (objBean.phone != null && objBean.phone.length() > 1) {
			imgPhone.setImageResource(R.drawable.btn_call);
			txtPhone.setTextColor(Color.BLUE);
			txtPhone.setOnClickListener(this);
			imgPhone.setOnClickListener(this);
		}

		// Satellite points with one or fewer non-space characters hide the whole section. A comma
		// list becomes HTML bullets, e.g. "A,B" gives "&#8226; A<br/>&#8226; B". A single entry
		// keeps no bullet.
		if (objBean.satellitePoints == null
				|| objBean.satellitePoints.trim().length() <= 1) {
			llSatelitePoint.setVisibility(View.GONE);
		} else {
			if (objBean.satellitePoints.contains(",")) {
				objBean.satellitePoints = "&#8226; "
						+ objBean.satellitePoints.replace(",", "<br/>&#8226; ");
			}
		}
		if (objBean.email.length() > 4) {

			// sending mail to use their mail app
			txtEmailAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// The message/rfc822 type steers the chooser to mail apps; subject and body
					// are left empty.
					emailIntent.setType("message/rfc822");
					emailIntent
							.putExtra(Intent.EXTRA_EMAIL,
									new String[] { objBean.email });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					startActivity(emailIntent);
				}
			});
		}
		// Html renders the bullets built above, and a null value shows empty text.
		txtSatelliteStations
				.setText(Html
						.fromHtml(objBean.satellitePoints == null ? ""
								: objBean.satellitePoints));

		// The same cover photo URL feeds both the rounded sub-header and the blurred background.
		if (objBean.coverPhoto != null) {

			imageDownloader = new ImageDownloader();
			blureimageDownloader = new BlureDownloader();
			
			imageDownloader.isRoundedImage(true);
			imageDownloader.download(objBean.coverPhoto, image_Subheader);
			blureimageDownloader.download(objBean.coverPhoto, headerBlure,this);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// ACTION_CALL dials at once rather than opening the dialer, and it needs the CALL_PHONE
		// permission.
		case R.id.imgPhone:
		case R.id.txtPhone:

			/**
			 *  On click Opens an Number dial screen of the Selected contact Number. 
			 */

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + objBean.phone));
			startActivity(callIntent);

			break;

		case R.id.btnMap:
			// The whole bean is serialized under the key that MapActivity reads.
			startActivity(new Intent(this, MapActivity.class).putExtra(
					"NETWORK_BEAN", objBean));
			break;

		}

	}

	@Override
	public void onResponce(String tag, Const.API_RESULT result, Object obj) {

		// Only a successful GetCenterInfo reply fills the screen; after a failure the placeholders
		// stay.
		if (tag == "GetCenterInfo" && result == Const.API_RESULT.SUCCESS) {

			objBean = (NetworkBean) obj;
			setData();
		}
	}

}
