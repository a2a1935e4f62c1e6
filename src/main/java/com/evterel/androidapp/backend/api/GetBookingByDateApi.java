/*
 * Runs the booking-by-date lookup as an AsyncTask. onPreExecute shows a non-cancelable progress
 * dialog on the UI thread. doInBackground sends the account ID stored in preferences, with the two
 * dates, through MyAccountEngine. onPostExecute dismisses the dialog, parses the JSON reply into
 * BookingInfoBean objects and reports to the ResponseListener under "GetBookingByDate". Each path
 * reports either SUCCESS with a list or FAIL with null.
 */
package com.evterel.androidapp.backend.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.evterel.androidapp.backend.ModuleManager;
import com.evterel.androidapp.backend.MyAccountEngine;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.bean.BookingInfoBean;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.uc.CustomDialog;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Pref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBookingByDateApi extends AsyncTask<Void,Void,String>{
	private String fromDate;
	private String toDate;
	private Activity _mactivity;
	private MyAccountEngine _loginEngine;
	private ResponseListener _responseListner;
	private CustomDialog _custom_dialog;

	public GetBookingByDateApi(String fromDate, String toDate, Activity mActivity,
			ResponseListener responseListner){

		this.fromDate = fromDate;
		this.toDate = toDate;
		this._mactivity = mActivity;
		this._responseListner = responseListner;

		_custom_dialog = new CustomDialog(_mactivity);
		// The engine comes from ModuleManager and is cast here. If that slot holds another type,
		// the cast throws in this constructor, before the task starts.
		_loginEngine = (MyAccountEngine) ModuleManager.getEngine(3);

	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		if (_custom_dialog == null)
		{
			_custom_dialog = new CustomDialog(_mactivity);
		}
		_custom_dialog.setCancelable(false);
		_custom_dialog.show();
	}

	@Override
	protected String doInBackground(Void... arg0){
		// Runs on a worker thread. When no account ID is stored, "0" is sent as the AccountID.
		return _loginEngine.parseGetBookingByDate(Pref.getValue(_mactivity, Const.PREF_ACCOUNT_ID, "0"), fromDate, toDate);
	}

	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);

		// The dialog is dismissed first, so it closes on every outcome, including the early
		// returns below.
		if (_custom_dialog != null && _custom_dialog.isShowing())
		{
			_custom_dialog.dismiss();
		}

		ArrayList<BookingInfoBean> objBookingList = new ArrayList<BookingInfoBean>();
		JSONObject responseObj;
		JSONArray bookingInfoList;
		BookingInfoBean objBean;
		JSONObject bookingInfo;
		try
		{
			if (result == null || result.equals(""))
			{
				_responseListner.onResponce("GetBookingByDate", Const.API_RESULT.FAIL, null);
				return;
			}
			// Error strings from WebInterface, such as "Unknown Host.", are not JSON, so this line
			// throws JSONException and the catch reports FAIL. Only the first element of the array
			// is read.
			JSONArray responseArray = new JSONArray(result);
			responseObj = responseArray.getJSONObject(0);
			// A reply with no Status key also takes the error branch. There,
			// getString("ErrorMessage") may throw, which ends in the JSONException catch.
			if (responseObj.has("Status") && responseObj.getInt("Status") == 0)
			{
				if (responseObj.has("BookingInformation"))
				{
					bookingInfoList = responseObj.getJSONArray("BookingInformation");
					for (int i = 0; i < bookingInfoList.length(); i++)
					{
						bookingInfo = bookingInfoList.getJSONObject(i);
						objBean = new BookingInfoBean();

						// Every field is read with getString, so one booking that lacks any of
						// these keys throws, and the whole reply becomes FAIL instead of a partial
						// list.
						objBean.consNo = bookingInfo.getString("Cons_No");
						objBean.srEntryDate = bookingInfo.getString("SrEntryDate");
						objBean.bookingDate = bookingInfo.getString("BookingDate");
						objBean.deliveryDate = bookingInfo.getString("DeliveryDate");
						objBean.centerName = bookingInfo.getString("CenterName");
						objBean.receiver = bookingInfo.getString("Receiver");
						objBean.typeName = bookingInfo.getString("TypeName");
						objBean.status = bookingInfo.getString("Status");
						objBean.statusName = bookingInfo.getString("StatusName");
						objBookingList.add(objBean);
					}
				}
				// Status 0 without BookingInformation still reports SUCCESS, with an empty list.
				_responseListner.onResponce("GetBookingByDate", Const.API_RESULT.SUCCESS, objBookingList);
				return;
			}
			else
			{
				AlertDailogView.showAlert(_mactivity, responseObj.getString("ErrorMessage"), "Error").show();
				_responseListner.onResponce("GetBookingByDate", Const.API_RESULT.FAIL, null);
				return;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			_responseListner.onResponce("GetBookingByDate", Const.API_RESULT.FAIL, null);
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			_responseListner.onResponce("GetBookingByDate", Const.API_RESULT.FAIL, null);
		}
	}
}
