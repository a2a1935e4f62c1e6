/*
 * Fetches the stored account's invoices for a date range off the UI thread and delivers them to a
 * ResponseListener under the tag "GetInvoiceByDate". The constructor captures the dates, activity
 * and listener and looks up the account engine. onPreExecute shows a blocking progress dialog.
 * doInBackground asks the engine for a raw JSON string. onPostExecute dismisses the dialog, turns
 * that string into InvoiceInfoBean objects and reports SUCCESS with the list, or FAIL with null.
 */
package com.evterel.androidapp.backend.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.evterel.androidapp.backend.ModuleManager;
import com.evterel.androidapp.backend.MyAccountEngine;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.bean.InvoiceInfoBean;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.uc.CustomDialog;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Pref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInvoiceByDateApi extends AsyncTask<Void, Void, String> {
	private Activity _mactivity;
	/**
	 * Passed unchanged to the engine call; no parsing or checking of the date text happens here.
	 */
	private String fromDate, toDate;
	private ResponseListener _responseListner;
	private CustomDialog _custom_dialog;
	private MyAccountEngine _loginEngine;

	public GetInvoiceByDateApi(String _fromDate, String _toDate,Activity mActivity, ResponseListener responseListner) {
		fromDate=_fromDate;
		toDate=_toDate;
		_mactivity = mActivity;
		_responseListner = responseListner;

		_custom_dialog = new CustomDialog(_mactivity);
		_loginEngine = (MyAccountEngine) ModuleManager.getEngine(3);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is normally built in the constructor, so this only rebuilds it if the field
		// was cleared.
		if (_custom_dialog == null) {
			_custom_dialog = new CustomDialog(_mactivity);
		}
		// Non-cancelable, so the user cannot close the dialog while the request runs; only
		// onPostExecute dismisses it.
		_custom_dialog.setCancelable(false);
		_custom_dialog.show();
	}
	@Override
	protected String doInBackground(Void... arg0) {
		// Runs on the background thread. The account id comes from preferences and falls back to
		// "0" when none has been stored.
		return _loginEngine.parseGetInvoiceByDate(Pref.getValue(_mactivity, Const.PREF_ACCOUNT_ID, "0"),fromDate,toDate);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (_custom_dialog != null && _custom_dialog.isShowing()) {
			_custom_dialog.dismiss();
		}

		try {
			InvoiceInfoBean objBean;
			// The list is created up front, so a successful response with no invoice data still
			// yields an empty, non-null list.
			ArrayList<InvoiceInfoBean> objInvoiceList = new ArrayList<InvoiceInfoBean>();

			if (result != null && !result.equals("")) {
				// The response must be a JSON array whose first element carries Status. An empty
				// array makes getJSONObject(0) throw JSONException, which is handled below.
				JSONArray jsonArrayObj = new JSONArray(result);
				JSONObject responseObj = jsonArrayObj.getJSONObject(0);

				// A missing status counts as a failure
				if (!responseObj.has("Status") || !(responseObj.getInt("Status") == 0)) {
					// If ErrorMessage is absent, getString throws JSONException and the catch
					// below reports FAIL instead. The return stops the SUCCESS call further down.
					AlertDailogView.showAlert(_mactivity, responseObj.getString("ErrorMessage"), "Error").show();
					_responseListner.onResponce("GetInvoiceByDate",Const.API_RESULT.FAIL, null);
					return;
				}
				if(responseObj.has("InvoiceInformation")){
					JSONArray invoiceInfoList = responseObj.getJSONArray("InvoiceInformation");
					for (int i = 0; i < invoiceInfoList.length(); i++) {
						// Every field is read with getString, so one missing key in any entry
						// throws and discards the whole list; no partial result is delivered.
						JSONObject invoiceInfo = invoiceInfoList.getJSONObject(i);
						objBean=new InvoiceInfoBean();
						objBean.billNo=invoiceInfo.getString("Bill_No");
						objBean.billDate=invoiceInfo.getString("BillDate");
						objBean.fromDate=invoiceInfo.getString("FromDate");
						objBean.toDate=invoiceInfo.getString("ToDate");
						objBean.totalCover=invoiceInfo.getString("TotalCovers");
						objBean.grossAmount=invoiceInfo.getString("GrossAmount");
						objBean.fuelCharge=invoiceInfo.getString("FuelCharge");
						objBean.serviceTax=invoiceInfo.getString("ServiceTax");
						objBean.netAmount=invoiceInfo.getString("NetAmount");
						objInvoiceList.add(objBean);
					}
				}

				_responseListner.onResponce("GetInvoiceByDate",Const.API_RESULT.SUCCESS, objInvoiceList);
			} else {
				// A null or empty response fails without showing any alert.
				_responseListner.onResponce("GetInvoiceByDate",Const.API_RESULT.FAIL, null);
			}
		} catch (JSONException e) {
			// For unparseable JSON, the alert shows the raw response text with an empty title.
			AlertDailogView.showAlert(_mactivity, result, "").show();
			e.printStackTrace();
			_responseListner.onResponce("GetInvoiceByDate",Const.API_RESULT.FAIL, null);
		} catch (Exception e) {
			e.printStackTrace();
			_responseListner.onResponce("GetInvoiceByDate",Const.API_RESULT.FAIL, null);
		}
	}
}
