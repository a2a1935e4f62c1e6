/*
 * Shows the account's payments against bills for a date range the user picks. onAttach builds the
 * fading action bar helper that onCreateView then uses to inflate the header and content layouts,
 * so attach has to run first. onViewCreated binds the date fields, seeds them with default dates
 * and calls callApi straight away. callApi validates the fields and starts GetPaymentByDateApi
 * with this fragment as listener; its reply reaches onResponce, which keeps the list and has
 * GenerateUI rebuild one row per payment. Tapping a date field remembers it in txtTmpDate and
 * opens a picker whose DateTimeSet callback fills that field.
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
import com.evterel.androidapp.backend.api.GetPaymentByDateApi;
import com.evterel.androidapp.bean.PaymentInfoBean;
import com.evterel.androidapp.dateTimePicker.DateTime;
import com.evterel.androidapp.dateTimePicker.DateTimePicker;
import com.evterel.androidapp.dateTimePicker.SimpleDateTimePicker;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class PaymentFragment extends SherlockFragment implements
		View.OnClickListener, ResponseListener, DateTimePicker.OnDateTimeSetListener {

	private Bundle mArguments;
	private FadingActionBarHelper mFadingHelper;
	/**
	 * The row fields are overwritten for every inflated row in GenerateUI, so after a rebuild they
	 * refer to the last row only.
	 */
	private TextView txtFromDate, txtToDate,txtBillDate, txtBillNo,txtBillAmount,txtPaidAmount,txtTdsAmount,txtDeduction;
	private LinearLayout btnSearch,listPaymnetDetail;
	private InputMethodManager imm;
	/**
	 * Assigned in onClick right before the picker opens; DateTimeSet writes the chosen date into
	 * whichever field it holds.
	 */
	private TextView txtTmpDate;
	private Activity _mactivity;
	private ArrayList<PaymentInfoBean> objPaymentList;
	private PaymentInfoBean objBean;

	/**
	 * Validates the from field before the to field, alerting only on the first empty one. Both
	 * texts are read as dd-MM-yyyy and sent as yyyyMMdd, so DD-MM-YYYY becomes YYYYMMDD. The
	 * request is asynchronous and reports back through onResponce.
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
			// Offline, only an alert appears and earlier rows stay visible.
			if (Utils.isOnline(_mactivity)) {
				new GetPaymentByDateApi(new DateTime("dd-MM-yyyy", txtFromDate
						.getText().toString().trim())
						.getDateString("yyyyMMdd"), new DateTime("dd-MM-yyyy",
						txtToDate.getText().toString().trim())
						.getDateString("yyyyMMdd"), _mactivity,
						PaymentFragment.this).execute();
			} else {
				AlertDailogView
						.showAlert(_mactivity,"Please Check Your Network Connection","")
						.show();
			}

		}

	}

	/**
	 * Empties the container before adding rows, so a null or empty list ends with nothing shown.
	 * Each bean inflates a payment_raw row; the paid amount comes from the bean's cheque amount.
	 * Amounts are parsed and shown with two decimals, so "100" becomes "100.00", using the default
	 * locale's decimal sign.
	 */
	private void GenerateUI() {
		listPaymnetDetail.removeAllViews();
		try {
			if (objPaymentList != null && objPaymentList.size() > 0) {
				for (int i = 0; i < objPaymentList.size(); i++) {
					objBean = objPaymentList.get(i);
					View inflateView = LayoutInflater.from(getActivity())
							.inflate(R.layout.payment_raw, null, true);
					txtBillNo = (TextView) inflateView
							.findViewById(R.id.txtBillNo);
					txtBillDate = (TextView) inflateView
							.findViewById(R.id.txtBillDate);
					txtBillAmount = (TextView) inflateView
							.findViewById(R.id.txtBillAmount);
					txtPaidAmount = (TextView) inflateView
							.findViewById(R.id.txtPaidAmount);
					txtTdsAmount = (TextView) inflateView
							.findViewById(R.id.txtTdsAmount);
					txtDeduction = (TextView) inflateView
							.findViewById(R.id.txtDeduction);
					txtBillNo.setText(objBean.billNo+"");
					txtBillDate.setText(objBean.billDate+"");
					txtBillAmount.setText(String.format("%.2f", Double.parseDouble(objBean.BillAmount)));
					txtPaidAmount.setText(String.format("%.2f", Double.parseDouble(objBean.chequeAmount)));
					txtTdsAmount.setText(String.format("%.2f", Double.parseDouble(objBean.TDSAmount)));
					txtDeduction.setText(String.format("%.2f", Double.parseDouble(objBean.deductionAmount)));
					listPaymnetDetail.addView(inflateView);
				}
			}
		} catch (Exception e) {
			// A non-numeric amount ends the loop here after logging; rows already added remain.
			e.printStackTrace();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = mFadingHelper.createView(inflater);
		// The payment header image is set only when arguments were supplied.
		if (mArguments != null) {
			ImageView imgLogo = (ImageView) contentView.findViewById(R.id.image_header);
			imgLogo.setImageResource(R.drawable.payment);
		}
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_mactivity = activity;
		mArguments = getArguments();
		int actionBarBg = R.drawable.hader_bg;
		// lightActionBar receives true only if the background resource id matches the selected-row
		// resource id.
		mFadingHelper = new FadingActionBarHelper()
				.actionBarBackground(actionBarBg).headerLayout(R.layout.header)
				.contentLayout(R.layout.fragment_payment)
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
		listPaymnetDetail = (LinearLayout) view.findViewById(R.id.listPaymnetDetail);
		// Seeds the range with the date Utils.millisToBeforDate gives for 60 and today's date,
		// both dd-MM-yyyy, for the automatic first search.
		txtFromDate.setText(Utils.millisToBeforDate("dd-MM-yyyy", 60, false));
		txtToDate.setText(Utils.millisToDate(System.currentTimeMillis(),
				"dd-MM-yyyy"));
		txtToDate.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		// Loads the list as soon as the view exists, before any tap.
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
			// The picker opens at the field's date, or at now when the field is empty.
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
		// Only a successful reply carrying this tag replaces the list; anything else keeps the
		// current rows.
		if(result == Const.API_RESULT.SUCCESS && tag == "GetInvoicePaymentByDate"){
			objPaymentList = ((ArrayList<PaymentInfoBean>) obj);
			GenerateUI();
		}
	}
	
	public void showDatPicker(String title, final Date defaultDate) {
		SimpleDateTimePicker.make(title, defaultDate, this,
		getActivity().getSupportFragmentManager()).show();
	}
	
	@Override
	public void DateTimeSet(Date date) {
		// Uses dd-MM-yyyy so callApi can parse the field again.
		txtTmpDate.setText(new DateTime(date).getDateString("dd-MM-yyyy"));
	}

}
