/*
 * Lists the bookings made between two dates and opens tracking details when a consignment number
 * is tapped. onAttach builds the fading action bar helper for the booking layout, onCreateView
 * inflates the view through it, and onViewCreated wires the date fields, fills in default dates
 * and runs the first search. The search and the row taps both report back through onResponce,
 * which tells them apart by request tag. A booking list rebuilds the rows, and a tracking bean
 * starts the detail activity. Both date fields share one picker callback, routed through
 * txtTmpDate, which onClick sets before it opens the picker.
 */
package com.evterel.androidapp.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.backend.api.GetBookingByDateApi;
import com.evterel.androidapp.backend.api.TrackingInfoApi;
import com.evterel.androidapp.bean.BookingInfoBean;
import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.dateTimePicker.DateTime;
import com.evterel.androidapp.dateTimePicker.DateTimePicker;
import com.evterel.androidapp.dateTimePicker.SimpleDateTimePicker;
import com.evterel.androidapp.tracking.TrackingDetailActivity;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Log;
import com.evterel.androidapp.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class BookingFragment extends SherlockFragment implements View.OnClickListener, ResponseListener, DateTimePicker.OnDateTimeSetListener {
	private LinearLayout listBookingDetail;
	private BookingInfoBean objBean;
	private Activity _mactivity;
	private InputMethodManager imm;
	/**
	 * The row text views are reassigned for every row in GenerateUI, so after a build they hold
	 * only the last row's views. txtTmpDate points at whichever date field the open picker will
	 * fill.
	 */
	private TextView txtFromDate, txtToDate, txtTmpDate, txtConNo, txtCenterName, txtStatus, txtBookingDate, txtType, txtReciverName, txtDate;
	private LinearLayout btnSearch;
	/**
	 * Holds the booking list from the last successful search and is replaced by each new one.
	 */
	private ArrayList<BookingInfoBean> objBookingList;
    private FadingActionBarHelper mFadingHelper;
    private Bundle mArguments;

    /**
	 * This method is used to call search booking api
	 */
	public void callApi() {
		// The checks run in order: empty from date, then empty to date, then connectivity. The
		// request is sent only when all three pass.
		if (txtFromDate.getText().toString().trim().length() < 1) {
			AlertDailogView.showAlert(_mactivity, "Please enter from date", "").show();
		} else if (txtToDate.getText().toString().trim().length() < 1) {
			AlertDailogView.showAlert(_mactivity, "Please enter to date", "").show();
		} else if (Utils.isOnline(_mactivity)) {
			// Both dates are converted from the displayed dd-MM-yyyy form to yyyyMMdd, so
			// "05-03-2014" is sent as "20140305". This fragment is the listener, so the list comes
			// back through onResponce.
			new GetBookingByDateApi(new DateTime("dd-MM-yyyy", txtFromDate.getText().toString().trim()).getDateString("yyyyMMdd"), new DateTime("dd-MM-yyyy", txtToDate.getText().toString().trim()).getDateString("yyyyMMdd"), _mactivity, this).execute();
		} else {
			AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
		}
	}

	/**
	 * This method is used to generate Booking list UI
	 */
	private void GenerateUI() {
		// Clears the old rows first, so a new search replaces the list instead of appending to it.
		listBookingDetail.removeAllViews();
		try {
			if (objBookingList != null && objBookingList.size() > 0) {
				for (int i = 0; i < objBookingList.size(); i++) {
					objBean = objBookingList.get(i);
					View rowTopView = LayoutInflater.from(getActivity()).inflate(R.layout.booking_raw, null, true);
					txtConNo = (TextView) rowTopView.findViewById(R.id.txtConNo);
					txtCenterName = (TextView) rowTopView.findViewById(R.id.txtCenterName);
					txtType = (TextView) rowTopView.findViewById(R.id.txtType);
					txtReciverName = (TextView) rowTopView.findViewById(R.id.txtReciverName);
					txtStatus = (TextView) rowTopView.findViewById(R.id.txtStatus);
					txtDate = (TextView) rowTopView.findViewById(R.id.txtDate);
					txtBookingDate = (TextView) rowTopView.findViewById(R.id.txtBookingDate);
					txtConNo.setText("" + objBean.consNo);
					// The consignment number is stored on the view so the click handler can read
					// it back, because objBean has moved on to later rows by the time of the
					// click.
					txtConNo.setTag(objBean.consNo);
					// A dash placeholder is shown when a value is null or is the text "null" in
					// any case. The status also gets the dash when it is blank.
					txtReciverName.setText((objBean.receiver != null) && !objBean.receiver.equalsIgnoreCase("null") ? ("" + objBean.receiver) : "      -");
					txtCenterName.setText((objBean.centerName != null) && !objBean.centerName.equalsIgnoreCase("null") ? ("" + objBean.centerName) : "      -");
					txtType.setText((objBean.typeName != null) && !objBean.typeName.equalsIgnoreCase("null") ? ("" + objBean.typeName) : "      -");
					txtStatus.setText("" + ((objBean.statusName != null) && (!objBean.statusName.equalsIgnoreCase("null")) && !(objBean.statusName.trim().equals("")) ? objBean.statusName : "      -"));
					// Dates of four characters or fewer, such as "" or "0", are shown as a dash.
					txtBookingDate.setText((objBean.bookingDate.length() > 4) ? objBean.bookingDate : "     -");
					txtDate.setText((objBean.deliveryDate.length() > 4) ? objBean.deliveryDate : "     -");

					txtConNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Utils.isOnline(_mactivity)) {
								// The answer arrives in onResponce under the TrackingInfo tag.
								new TrackingInfoApi(v.getTag().toString(), "", _mactivity, BookingFragment.this).execute();
							} else {
								AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
							}
						}
					});

					listBookingDetail.addView(rowTopView);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs mFadingHelper, which onAttach builds before this runs.
        View view = mFadingHelper.createView(inflater);
        // The header image is replaced only when the fragment was given arguments.
        if (mArguments != null) {
            ((ImageView) view.findViewById(R.id.image_header)).setImageResource(R.drawable.booking);
        }
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_mactivity = activity;
        mArguments = getArguments();
        // The light-bar flag compares two resource ids, so it is true only if hader_bg and
        // menu_rowbg_selected are the same resource.
        int actionBarBg=R.drawable.hader_bg;
        mFadingHelper = new FadingActionBarHelper()
        .actionBarBackground(actionBarBg)
        .headerLayout(R.layout.header)
        .contentLayout(R.layout.fragment_booking)
        .lightActionBar(actionBarBg == R.drawable.menu_rowbg_selected);
        mFadingHelper.initActionBar(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		txtFromDate = (TextView) view.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) view.findViewById(R.id.txtToDate);
		btnSearch = (LinearLayout) view.findViewById(R.id.btnSearch);
		listBookingDetail = (LinearLayout) view.findViewById(R.id.listBookingDetail);

		// The to date defaults to today, and the from date comes from Utils.millisToBeforDate.
		txtFromDate.setText(Utils.millisToBeforDate("dd-MM-yyyy", 2, false));
		txtToDate.setText(Utils.millisToDate(System.currentTimeMillis(), "dd-MM-yyyy"));

		txtToDate.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		// Runs the first search with the default range as soon as the views are wired.
		callApi();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			callApi();
			break;
		case R.id.txtFromDate:
			// Records the target field before the picker opens, so DateTimeSet writes the chosen
			// date into the right field.
			txtTmpDate = txtFromDate;
			// The picker starts at the date already in the field, or at the current time when the
			// field is empty.
			showDatPicker("From Date", (txtFromDate.getText().toString() != null && !txtFromDate.getText().toString().equalsIgnoreCase("")) ? new DateTime("dd-MM-yyyy", txtFromDate.getText().toString()).getDate() : new Date());
			break;
		case R.id.txtToDate:
			txtTmpDate = txtToDate;
			showDatPicker("To Date", (txtToDate.getText().toString() != null && !txtToDate.getText().toString().equalsIgnoreCase("")) ? new DateTime("dd-MM-yyyy", txtToDate.getText().toString()).getDate() : new Date());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponce(String reqTag, Const.API_RESULT result, Object res) {
		// Only successful results are handled, and a failed request leaves the screen unchanged.
		if (result == Const.API_RESULT.SUCCESS && reqTag == "GetBookingByDate") {
			objBookingList = (ArrayList<BookingInfoBean>) res;
			GenerateUI();
		} else if (result == Const.API_RESULT.SUCCESS && reqTag == "TrackingInfo") {
			TrackingBean objBean = (TrackingBean) res;
			// A null tracking bean opens nothing.
			if (objBean != null)
				startActivity(new Intent(_mactivity, TrackingDetailActivity.class).putExtra("TRACKINGBEAN", objBean));
		}
	}

	public void showDatPicker(String title, Date dt) {
		SimpleDateTimePicker.make(title, dt, this, getActivity().getSupportFragmentManager()).show();
	}

	@Override
	public void DateTimeSet(Date date) {
		DateTime mDateTime = new DateTime(date);
		// Writes into txtTmpDate, so a date field must have been tapped before the picker returns.
		txtTmpDate.setText(mDateTime.getDateString("dd-MM-yyyy"));
		Log.print("TEST_TAG", "Date and Time selected: " + mDateTime.getDateString("dd-MM-yyyy"));
	}
}
