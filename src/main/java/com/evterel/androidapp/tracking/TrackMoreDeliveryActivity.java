/*
 * Shows a list of extra delivery attempts in a window with no title bar. onCreate sizes the root
 * layout from the screen, wires the close button and reads the DeliveryBean list passed under
 * "DELIVERY_LIST". GenerateUI then inflates one row per bean into listMore.
 */
package com.evterel.androidapp.tracking;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.androidapp.R;
import com.evterel.androidapp.bean.DeliveryBean;

import java.util.ArrayList;

public class TrackMoreDeliveryActivity extends Activity {
	private ArrayList<DeliveryBean> objList;

	private LinearLayout rlMain;

	private LinearLayout listMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_track_more_delivery);

		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		final int width = metrics.widthPixels;
		final int height = metrics.heightPixels;

		rlMain = (LinearLayout) findViewById(R.id.rlMain);
		listMore = (LinearLayout) findViewById(R.id.listMore);

		// The root is 30 pixels narrower and 140 pixels shorter than the display, so a 1080x1920
		// screen gives 1050x1780.
		rlMain.setLayoutParams(new FrameLayout.LayoutParams(width - 30, height - 140));

		((ImageView) findViewById(R.id.btnClose))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// GenerateUI needs this set first. If the extra is absent, the loop throws at once and no
		// rows are shown.
		objList = (ArrayList<DeliveryBean>) getIntent().getSerializableExtra(
				"DELIVERY_LIST");

		GenerateUI();
	}

	TextView txtDate, txtMan, txtArea, txtReason;
	View elementView;

	private void GenerateUI() {
		try {
			for (DeliveryBean objBean : objList) {
				elementView = LayoutInflater.from(TrackMoreDeliveryActivity.this)
						.inflate(R.layout.track_more_delivery_row, null, true);

				txtDate = (TextView) elementView.findViewById(R.id.txtDate);
				txtMan = (TextView) elementView.findViewById(R.id.txtMan);
				txtArea = (TextView) elementView.findViewById(R.id.txtArea);
				txtReason = (TextView) elementView.findViewById(R.id.txtReason);

				txtDate.setText(objBean.entryDate);
				txtMan.setText(objBean.employeeName);
				txtArea.setText(objBean.location);
				txtReason.setText(objBean.reason);
				// Rows are appended in list order. If anything throws, the empty catch ends the
				// loop and the rows already added stay.
				listMore.addView(elementView);

			}
		} catch (Exception e) {

		}
	}

}
