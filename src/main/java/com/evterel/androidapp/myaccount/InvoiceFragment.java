/*
 * Shows the account's invoices for a date range the user picks. onAttach builds the fading action
 * bar helper that onCreateView then uses to inflate the header and content layouts, so attach has
 * to run first. onViewCreated binds the date fields, fills them with default dates and calls
 * callApi at once. callApi checks the fields and starts GetInvoiceByDateApi with this fragment as
 * listener; the result returns through onResponce, which stores the list and has GenerateUI
 * rebuild one row per invoice. Tapping a date field remembers it in txtTmpDate and opens a picker
 * whose DateTimeSet callback writes back into that field.
 */
package com.evterel.androidapp.myaccount;

import android.app.Activity;
import android.content.Context;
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
import com.evterel.androidapp.backend.api.GetInvoiceByDateApi;
import com.evterel.androidapp.bean.InvoiceInfoBean;
import com.evterel.androidapp.dateTimePicker.DateTime;
import com.evterel.androidapp.dateTimePicker.DateTimePicker;
import com.evterel.androidapp.dateTimePicker.SimpleDateTimePicker;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class InvoiceFragment extends SherlockFragment implements
		View.OnClickListener, ResponseListener, DateTimePicker.OnDateTimeSetListener {

	private Bundle mArguments;
	private FadingActionBarHelper mFadingHelper;
	/**
	 * The row fields (bill number through net amount) are reassigned for every inflated row in
	 * GenerateUI, so after a rebuild they point at the last row only.
	 */
	private TextView txtFromDate, txtToDate,txtBillDate, txtBillNo,txtTotal,txtGrossAmount,txtFuelCharge,txtServiceTax,txtNetAmount;
	private LinearLayout btnSearch,listInvoiceDetail;
	private InputMethodManager imm;
	/**
	 * Set by onClick just before a picker opens, and read by DateTimeSet to know which of the two
	 * date fields receives the picked date.
	 */
	private TextView txtTmpDate;
	private Activity _mactivity;
	private ArrayList<InvoiceInfoBean> objInvoiceList;
	private InvoiceInfoBean objBean;

	/**
	 * Checks both date fields in order and shows an alert for the first empty one, so a blank from
	 * date hides a blank to date. Each field's dd-MM-yyyy text is converted to yyyyMMdd, so
	 * DD-MM-YYYY becomes YYYYMMDD, before being passed to the request. The request runs
	 * asynchronously; nothing is shown here on success, because the rows arrive later through
	 * onResponce.
	 */
	public void callApi() {
		if (txtFromDate.getText().toString().trim().length() < 1) {
			AlertDailogView.showAlert(_mactivity,
					"Please enter from date", "").show();

		} else if (txtToDate.getText().toString().trim().length() < 1) {
			AlertDailogView.showAlert(
					_mactivity,
					"Please enter to date",
					"").show();

		

		} else {
			// With no connection only an alert is shown and the list keeps whatever rows it
			// already has.
			if (Utils.isOnline(_mactivity)) {
				new GetInvoiceByDateApi(new DateTime("dd-MM-yyyy", txtFromDate
						.getText().toString().trim())
						.getDateString("yyyyMMdd"), new DateTime("dd-MM-yyyy",
						txtToDate.getText().toString().trim())
						.getDateString("yyyyMMdd"), _mactivity,
						InvoiceFragment.this).execute();
			} else {
				AlertDailogView
						.showAlert(_mactivity,"Please Check Your Network Connection","")
						.show();
			}

		}

	}

	/**
	 * Clears the container first, so a null or empty list leaves it empty rather than showing
	 * stale rows. Each bean gets its own inflated invoice_raw row. Amount strings are parsed and
	 * printed with two decimals, so "12.5" shows as "12.50", using the default locale's decimal
	 * sign.
	 */
	private void GenerateUI() {
		listInvoiceDetail.removeAllViews();
		try {
			if (objInvoiceList != null && objInvoiceList.size() > 0) {
				for (int i = 0; i < objInvoiceList.size(); i++) {
					objBean = objInvoiceList.get(i);
					View inflateView = LayoutInflater.from(getActivity())
							.inflate(R.layout.invoice_raw, null, true);
					txtBillNo = (TextView) inflateView
							.findViewById(R.id.txtBillNo);
					txtBillDate = (TextView) inflateView
							.findViewById(R.id.txtBillDate);
					txtTotal = (TextView) inflateView
							.findViewById(R.id.txtTotal);
					txtGrossAmount = (TextView) inflateView
							.findViewById(R.id.txtGrossAmount);
					txtFuelCharge = (TextView) inflateView
							.findViewById(R.id.txtFuelCharge);
					txtServiceTax = (TextView) inflateView
							.findViewById(R.id.txtServiceTax);
					txtNetAmount = (TextView) inflateView
							.findViewById(R.id.txtNetAmount);
					txtBillNo.setText(objBean.billNo+"");
					txtBillDate.setText(objBean.billDate+"");
					txtTotal.setText(objBean.totalCover+"");
					txtGrossAmount.setText(String.format("%.2f", Double.parseDouble(objBean.grossAmount)));
					txtFuelCharge.setText(String.format("%.2f", Double.parseDouble(objBean.fuelCharge)));
					txtServiceTax.setText(String.format("%.2f", Double.parseDouble(objBean.serviceTax)));
					txtNetAmount.setText(String.format("%.2f", Double.parseDouble(objBean.netAmount)));
					listInvoiceDetail.addView(inflateView);
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Relies on mFadingHelper having been built in onAttach.
		View contentView = mFadingHelper.createView(inflater);
		// The invoice header image is only set when the fragment was given arguments; without them
		// the header layout keeps its own image.
		if (mArguments != null) {
			ImageView imgLogo = (ImageView) contentView.findViewById(R.id.image_header);
			imgLogo.setImageResource(R.drawable.invoice);
		}
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_mactivity = activity;
		mArguments = getArguments();
		int actionBarBg = R.drawable.hader_bg;
		// lightActionBar gets true only when the background resource id equals the selected-row
		// resource id.
		mFadingHelper = new FadingActionBarHelper()
				.actionBarBackground(actionBarBg).headerLayout(R.layout.header)
				.contentLayout(R.layout.fragment_invoice)
				.lightActionBar(actionBarBg == R.drawable.menu_rowbg_selected);
		mFadingHelper.initActionBar(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		txtFromDate = (TextView) view.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) view.findViewById(R.id.txtToDate);
		btnSearch = (LinearLayout) view.findViewById(R.id.btnSearch);
		listInvoiceDetail = (LinearLayout) view.findViewById(R.id.listInvoiceDetail);
		// The from field starts at the date Utils.millisToBeforDate yields for 60, and the to
		// field at today, both as dd-MM-yyyy text, so the first automatic search has a range.
		txtFromDate.setText(Utils.millisToBeforDate("dd-MM-yyyy", 60, false));
		txtToDate.setText(Utils.millisToDate(System.currentTimeMillis(),
				"dd-MM-yyyy"));
		txtToDate.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		// Fires the first search as soon as the view is ready, so the list fills without a tap.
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
			txtTmpDate = txtFromDate;
			// Opens the picker at the field's current date, falling back to now when the text is
			// empty.
			showDatPicker(
					"From Date",
					txtFromDate.getText().toString() != null
							&& !txtFromDate.getText().toString()
									.equalsIgnoreCase("") ? new DateTime(
							"dd-MM-yyyy", txtFromDate.getText().toString())
							.getDate() : new Date());
			break;
		case R.id.txtToDate:
			txtTmpDate = txtToDate;
			showDatPicker(
					"To Date",
					txtToDate.getText().toString() != null
							&& !txtToDate.getText().toString()
									.equalsIgnoreCase("") ? new DateTime(
							"dd-MM-yyyy", txtToDate.getText().toString())
							.getDate() : new Date());
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResponce(String tag, Const.API_RESULT result, Object obj) {
		// Only a successful reply with this tag updates the list; failures and other tags leave
		// the shown rows as they are.
		if(result == Const.API_RESULT.SUCCESS && tag == "GetInvoiceByDate"){
			objInvoiceList = ((ArrayList<InvoiceInfoBean>) obj);
			GenerateUI();
		}
	}
	
	public void showDatPicker(String title, final Date defaultDate) {
		SimpleDateTimePicker.make(title, defaultDate, this,
		getActivity().getSupportFragmentManager()).show();
	}
	
	@Override
	public void DateTimeSet(Date date) {
		// Writes the picked date back as dd-MM-yyyy, the same format callApi parses.
		txtTmpDate.setText(new DateTime(date).getDateString("dd-MM-yyyy"));
	}

}
