/*
 * Fetches the stored account's payments for a date range in the background and passes them to a
 * ResponseListener. The constructor stores the dates, activity and listener and fetches the
 * account engine. onPreExecute shows a non-cancelable dialog, and doInBackground returns the
 * engine's raw JSON string. onPostExecute closes the dialog and builds PaymentInfoBean objects
 * from the PaymentInformation array. It reports under the tag "GetInvoicePaymentByDate", which
 * differs from the class name; listeners must match that exact string.
 */
package com.evterel.androidapp.backend.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.evterel.androidapp.backend.ModuleManager;
import com.evterel.androidapp.backend.MyAccountEngine;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.bean.PaymentInfoBean;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.uc.CustomDialog;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Pref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPaymentByDateApi extends AsyncTask<Void, Void, String> {
	private Activity _mactivity;
	private String fromDate, toDate;
	private ResponseListener _responseListner;
	private CustomDialog _custom_dialog;
	private MyAccountEngine _loginEngine;

	public GetPaymentByDateApi(String _fromDate, String _toDate,Activity mActivity, ResponseListener responseListner) {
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
		// Normally already set by the constructor; this recreates the dialog only if the field was
		// cleared.
		if (_custom_dialog == null) {
			_custom_dialog = new CustomDialog(_mactivity);
		}
		_custom_dialog.setCancelable(false);
		_custom_dialog.show();
	}
	@Override
	protected String doInBackground(Void... arg0) {
		// Executed off the UI thread. The account id is the one saved by LogInApi, or "0" if
		// nothing has been saved yet.
		return _loginEngine.GetPaymentByDate(Pref.getValue(_mactivity, Const.PREF_ACCOUNT_ID, "0"),fromDate,toDate);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (_custom_dialog != null && _custom_dialog.isShowing()) {
			_custom_dialog.dismiss();
		}

		try {
			PaymentInfoBean objBean;
			// Allocated before any parsing so that a success without PaymentInformation still
			// hands over an empty list.
			ArrayList<PaymentInfoBean> objPaymentList = new ArrayList<PaymentInfoBean>();

			if (result != null && !result.equals("")) {
				JSONArray jsonArrayObj = new JSONArray(result);
				// Only the first array element is read. An empty array throws JSONException and
				// ends in FAIL through the catch below.
				JSONObject responseObj = jsonArrayObj.getJSONObject(0);

				// A missing status counts as a failure
				if (!responseObj.has("Status") || !(responseObj.getInt("Status") == 0)) {
					// A missing ErrorMessage key throws here, which moves control to the
					// JSONException handler.
					AlertDailogView.showAlert(_mactivity, responseObj.getString("ErrorMessage"), "Error").show();
					_responseListner.onResponce("GetInvoicePaymentByDate",Const.API_RESULT.FAIL, null);
					return;
				}
				if(responseObj.has("PaymentInformation")){
					JSONArray paymentInfoList = responseObj.getJSONArray("PaymentInformation");
					for (int i = 0; i < paymentInfoList.length(); i++) {
						// Each entry must carry all six keys. Any absent key aborts the loop, and
						// the listener gets FAIL with null rather than the entries read so far.
						JSONObject paymentInfo = paymentInfoList.getJSONObject(i);
						objBean=new PaymentInfoBean();
						objBean.billNo=paymentInfo.getString("Bill_No");
						objBean.billDate=paymentInfo.getString("BillDate");
						objBean.BillAmount=paymentInfo.getString("BillAmount");
						objBean.chequeAmount=paymentInfo.getString("ChequeAmount");
						objBean.TDSAmount=paymentInfo.getString("TDSAmount");
						objBean.deductionAmount=paymentInfo.getString("DeductionAmount");
						objPaymentList.add(objBean);
					}
				}

				_responseListner.onResponce("GetInvoicePaymentByDate",Const.API_RESULT.SUCCESS, objPaymentList);
			} else {
				// No alert is shown when the response is null or empty; only FAIL reaches the
				// listener.
				_responseListner.onResponce("GetInvoicePaymentByDate",Const.API_RESULT.FAIL, null);
			}
		} catch (JSONException e) {
			// Parse errors display the unparsed response string as the alert message.
			AlertDailogView.showAlert(_mactivity, result, "").show();
			e.printStackTrace();
			_responseListner.onResponce("GetInvoicePaymentByDate",Const.API_RESULT.FAIL, null);
		} catch (Exception e) {
			// Any non-JSON exception only logs the stack trace before reporting FAIL.
			e.printStackTrace();
			_responseListner.onResponce("GetInvoicePaymentByDate",Const.API_RESULT.FAIL, null);
		}
	}
}
