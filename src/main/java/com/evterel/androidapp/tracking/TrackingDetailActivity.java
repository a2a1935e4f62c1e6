/*
 * Shows the booking, delivery and travel history of one consignment, taken from the TrackingBean
 * passed under "TRACKINGBEAN". onCreate builds a fading action bar layout, binds every view and
 * then calls setData, but only when a bean arrived. setData fills each field or a dash
 * placeholder, and enables phone and signature links when their values are long enough. It also
 * opens the extra-deliveries screen and calls GenerateTrackingInfoUI to build one row per travel
 * entry. Phone numbers are kept as view tags, which the shared onClick reads to start a call.
 */
package com.evterel.androidapp.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.evterel.androidapp.R;
import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.bean.TravelBean;

import java.util.regex.Pattern;

public class TrackingDetailActivity extends SherlockActivity implements
		View.OnClickListener {

	private InputMethodManager imm;
	private TextView txtBookingPhoneNo, txtBookingCenter,
			txtBookingConsigmentNo, txtBookingConsignmentType, txtBookingDate,
			txtBookingConsignee, txtBookingDestination, txtMoreDelivery,
			txtDeliveryCenterName, txtDeliveryPhoneNo,
			txtDeliveryRegionalOfficeName, txtDeliveryAreaName,
			txtDeliveryDate, txtViewSign, txtDeliveryStatus;

	private LinearLayout listTrackingInfo, llTrackInfo;

	private ImageView imgBookingPhone, imgDeliveryPhone;

	private TrackingBean objBean;

	/**
	 * Holds the travel entry being rendered. It is reassigned on each loop pass, so click handlers
	 * capture their own values instead of this field.
	 */
	private TravelBean objTravelBean;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper's createView result becomes the content view, and initActionBar runs after
		// it. The header view is looked up only after both calls.
		final FadingActionBarHelper helper = new FadingActionBarHelper()
				.actionBarBackground(R.drawable.hader_bg).headerLayout(
						R.layout.header).contentLayout(
						R.layout.activity_trackngdetail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(helper.createView(this));
		helper.initActionBar(this);
		objBean = (TrackingBean) getIntent().getSerializableExtra("TRACKINGBEAN");

		helper.mHeaderView.findViewById(R.id.image_header)
				.setBackgroundResource(R.drawable.slider_image_bg);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		getSupportActionBar().setTitle("Tracking Information");

		txtBookingCenter = (TextView) findViewById(R.id.txtBookingCenter);
		txtBookingPhoneNo = (TextView) findViewById(R.id.txtBookingPhoneNo);
		txtBookingConsigmentNo = (TextView) findViewById(R.id.txtBookingConsigmentNo);

		imgDeliveryPhone = (ImageView) findViewById(R.id.imgDeliveryPhone);
		imgBookingPhone = (ImageView) findViewById(R.id.imgBookingPhone);

		txtBookingConsignmentType = (TextView) findViewById(R.id.txtBookingConsignmentType);
		txtBookingDate = (TextView) findViewById(R.id.txtBookingDate);
		txtBookingConsignee = (TextView) findViewById(R.id.txtBookingConsignee);
		txtBookingDestination = (TextView) findViewById(R.id.txtBookingDestination);
		txtMoreDelivery = (TextView) findViewById(R.id.txtMoreDelivery);

		txtDeliveryCenterName = (TextView) findViewById(R.id.txtDeliveryCenterName);
		txtDeliveryPhoneNo = (TextView) findViewById(R.id.txtDeliveryPhoneNo);
		txtDeliveryRegionalOfficeName = (TextView) findViewById(R.id.txtDeliveryRegionalOfficeName);
		txtDeliveryAreaName = (TextView) findViewById(R.id.txtDeliveryAreaName);
		txtDeliveryDate = (TextView) findViewById(R.id.txtDeliveryDate);
		txtViewSign = (TextView) findViewById(R.id.txtViewSign);
		txtDeliveryStatus = (TextView) findViewById(R.id.txtDeliveryStatus);

		listTrackingInfo = (LinearLayout) findViewById(R.id.listTrackingInfo);
		llTrackInfo = (LinearLayout) findViewById(R.id.llTrackInfo);

		// With no bean, every view keeps its layout defaults and no listeners are attached.
		if (objBean != null)
			setData();

	}

	private void setData() {

		// A null or whitespace-only value shows as six spaces and a dash. For example, "  " shows
		// as the placeholder, while "Pune" shows unchanged.
		txtBookingCenter.setText(objBean.bookingCenterName != null
				&& !objBean.bookingCenterName.trim().equals("") ? objBean.bookingCenterName
				: "      -");

		txtBookingPhoneNo.setText(objBean.bookingCenterPhone != null
				&& !objBean.bookingCenterPhone.trim().equals("") ? objBean.bookingCenterPhone
				: "      -");

		// The raw value goes into the tag even when it is null. It only matters once the listeners
		// below are attached.
		imgBookingPhone.setTag(objBean.bookingCenterPhone);
		txtBookingPhoneNo.setTag(objBean.bookingCenterPhone);

		// Calling is enabled only for numbers longer than one character. A single digit stays
		// plain text with no listener.
		if (objBean.bookingCenterPhone != null
				&& objBean.bookingCenterPhone.length() > 1) {
			imgBookingPhone.setImageResource(R.drawable.btn_call);
			txtBookingPhoneNo.setTextColor(Color.BLUE);
			imgBookingPhone.setOnClickListener(this);
			txtBookingPhoneNo.setOnClickListener(this);
		}

		txtBookingConsigmentNo.setText(objBean.consignmentNumber != null
				&& !objBean.consignmentNumber.trim().equals("") ? objBean.consignmentNumber
				: "      -");
		txtBookingConsignmentType.setText(objBean.consignmentType != null
				&& !objBean.consignmentType.trim().equals("") ? objBean.consignmentType
				: "      -");
		txtBookingDate.setText(objBean.bookingDate != null
				&& !objBean.bookingDate.trim().equals("") ? objBean.bookingDate
				: "      -");
		txtBookingConsignee.setText(objBean.consignee != null
				&& !objBean.consignee.trim().equals("") ? objBean.consignee
				: "      -");
		txtBookingDestination.setText(objBean.destination != null
				&& !objBean.destination.trim().equals("") ? objBean.destination
				: "      -");

		txtDeliveryCenterName.setText(objBean.deliveryCenterName != null
				&& !objBean.deliveryCenterName.trim().equals("") ? objBean.deliveryCenterName
				: "      -");

		txtDeliveryPhoneNo.setText(objBean.deliveryCenterPhone != null
				&& !objBean.deliveryCenterPhone.trim().equals("") ? objBean.deliveryCenterPhone
				: "      -");

		imgDeliveryPhone.setTag(objBean.deliveryCenterPhone);
		txtDeliveryPhoneNo.setTag(objBean.deliveryCenterPhone);

		if (objBean.deliveryCenterPhone != null
				&& objBean.deliveryCenterPhone.length() > 1) {
			imgDeliveryPhone.setImageResource(R.drawable.btn_call);
			txtDeliveryPhoneNo.setTextColor(Color.BLUE);
			imgDeliveryPhone.setOnClickListener(this);
			txtDeliveryPhoneNo.setOnClickListener(this);
		}

		txtDeliveryRegionalOfficeName
				.setText(objBean.regionalOfficeName != null
						&& !objBean.regionalOfficeName.trim().equals("") ? objBean.regionalOfficeName
						: "      -");
		txtDeliveryAreaName.setText(objBean.areaName != null
				&& !objBean.areaName.trim().equals("") ? objBean.areaName
				: "      -");
		txtDeliveryDate.setText(objBean.deliveryDate != null
				&& !objBean.deliveryDate.trim().equals("") ? objBean.deliveryDate
				: "      -");
		txtDeliveryStatus.setText(objBean.deliveryStatus != null
				&& !objBean.deliveryStatus.trim().equals("") ? objBean.deliveryStatus
				: "      -");

		// The signature link is active only for a path longer than one character. Otherwise the
		// text becomes the dash placeholder in gray.
		if (objBean.signatureFile != null && objBean.signatureFile.length() > 1) {
			txtViewSign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is read at click time and sent to PhotoPreview as "IMAGE_PATH".
					startActivity(new Intent(TrackingDetailActivity.this,
							PhotoPreview.class)
							.putExtra(
									"IMAGE_PATH",
									objBean.signatureFile == null ? ""
											: objBean.signatureFile));
				}
			});
		} else {
			txtViewSign.setText("      -");
			txtViewSign.setTextColor(getResources().getColor(R.color.GRAY_COLOR));
		}

		// The link is made visible and clickable only when at least one extra delivery exists.
		if (objBean.moreDeliveryList != null
				&& objBean.moreDeliveryList.size() > 0) {
			txtMoreDelivery.setVisibility(View.VISIBLE);
			txtMoreDelivery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// TrackMoreDeliveryActivity reads this list back under the same key and casts
					// it to an ArrayList of DeliveryBean.
					startActivity(new Intent(TrackingDetailActivity.this,
							TrackMoreDeliveryActivity.class).putExtra(
							"DELIVERY_LIST", objBean.moreDeliveryList));
				}
			});
		}
		// With no travel entries, both the tracking block and the viewDelivInfo view are hidden,
		// so no empty section is shown.
		if (objBean.travelInfoList != null && objBean.travelInfoList.size() > 0)
			GenerateTrackingInfoUI();
		else {
			llTrackInfo.setVisibility(View.GONE);
			findViewById(R.id.viewDelivInfo).setVisibility(View.GONE);
		}
	}

	/* Variables of Tracking Info */
	TextView txtToCenter, txtFromCenter, txtEntryDate, txtEntryType;

	private void GenerateTrackingInfoUI() {

		// Clearing first keeps a repeated call from stacking duplicate rows.
		listTrackingInfo.removeAllViews();

		try {
			if (objBean.travelInfoList != null
					&& objBean.travelInfoList.size() > 0) {

				for (int i = 0; i < objBean.travelInfoList.size(); i++) {

					objTravelBean = objBean.travelInfoList.get(i);

					/* Inflate one tracking info row */
					View elementView = LayoutInflater.from(
							TrackingDetailActivity.this).inflate(
							R.layout.trackinginfo_detail_raw, null, true);

					/* Initialize Element */
					txtToCenter = (TextView) elementView
							.findViewById(R.id.txtToCenter);
					txtFromCenter = (TextView) elementView
							.findViewById(R.id.txtFromCenter);
					txtEntryDate = (TextView) elementView
							.findViewById(R.id.txtEntryDate);
					txtEntryType = (TextView) elementView
							.findViewById(R.id.txtEntryType);

					// A destination such as "Hub A (Ph: 12345)" is upper-cased and split on
					// "(PH:". That gives "HUB A " and " 12345)", and the two parts are rejoined
					// around a line break.
					if (objTravelBean.toCenter != null
							&& objTravelBean.toCenter.toUpperCase().contains(
									"(PH:")) {
						final String[] data = objTravelBean.toCenter
								.toUpperCase().split(Pattern.quote("(PH:"));

						// This overwrites the bean's own toCenter with the upper-cased text.
						// Html.fromHtml turns the br tag into a newline.
						objTravelBean.toCenter = Html.fromHtml(data[0]
								+ "<br/>(PH:" + data[1]).toString();

						// The span captures the local data array, so each row dials its own
						// number. The digits run from the start of the second part up to the first
						// ")", so " 12345)" gives " 12345".
						ClickableSpan terms = new ClickableSpan() {

							@Override
							public void onClick(View widget) {
								Intent callIntent = new Intent(
										Intent.ACTION_CALL);
								callIntent.setData(Uri.parse("tel:"
										+ data[1].substring(0, data[1]
												.indexOf(")"))));
								startActivity(callIntent);
							}
						};

						SpannableString txtToCenterString = new SpannableString(
								objTravelBean.toCenter);
						// The clickable range runs from "(PH:" to the end of the text. This makes
						// the whole phone suffix tappable.
						txtToCenterString.setSpan(terms,
								objTravelBean.toCenter.toUpperCase().indexOf(
										"(PH:"),
								objTravelBean.toCenter.length(), 0);

						txtToCenter.setText(txtToCenterString,
								TextView.BufferType.SPANNABLE);
						// Without LinkMovementMethod, the ClickableSpan would not receive taps.
						txtToCenter.setMovementMethod(LinkMovementMethod
								.getInstance());

					} else {
						// Appending "" turns the value into text, so a null field shows as the
						// word null.
						txtToCenter.setText(objTravelBean.toCenter + "");
					}

					txtFromCenter.setText(objTravelBean.fromCenter + "");
					txtEntryDate.setText(objTravelBean.entryDate + "");
					txtEntryType.setText(objTravelBean.entryType + "");

					/* add row into listTrackingInfo */
					listTrackingInfo.addView(elementView);
				}
			}
		} catch (Exception e) {
			// The error is only printed. Rows added before the failure remain in the list.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The action bar's up arrow, enabled in onCreate, closes this screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {

		// The number dialled is the tag set in setData, since the phone icons are ImageViews and
		// have no text.
		switch (v.getId()) {

		// The four ids share one branch. Their listeners are registered in setData only when the
		// matching number is longer than one character.
		case R.id.imgBookingPhone:
		case R.id.txtBookingPhoneNo:
		case R.id.imgDeliveryPhone:
		case R.id.txtDeliveryPhoneNo:

			// ACTION_CALL places the call directly rather than opening the dialer.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + v.getTag()));
			startActivity(callIntent);

			break;
		}

	}

}
