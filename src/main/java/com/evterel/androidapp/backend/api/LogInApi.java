/*
 * Signs in with a username and password in the background and, on success, saves the returned
 * client profile to preferences. onPreExecute shows a blocking dialog, and doInBackground hands
 * the credentials to the account engine. onPostExecute dismisses the dialog, checks Status and
 * writes each profile field. It then calls the listener with tag "ClientLogin". The listener never
 * receives data, even on success, so callers read the saved preferences instead.
 */
package com.evterel.androidapp.backend.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.evterel.androidapp.backend.ModuleManager;
import com.evterel.androidapp.backend.MyAccountEngine;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.uc.CustomDialog;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Pref;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogInApi extends AsyncTask<Void, Void, String> {
	private Activity _mactivity;
	/**
	 * Held until the background call and passed on as given.
	 */
	private String userName, password;
	private ResponseListener _responseListner;
	private CustomDialog _custom_dialog;
	private MyAccountEngine _loginEngine;

	public LogInApi(String _userName, String _password, Activity mActivity, ResponseListener responseListner) {
		userName = _userName;
		password = _password;
		_mactivity = mActivity;
		_responseListner = responseListner;

		_custom_dialog = new CustomDialog(_mactivity);
		_loginEngine = (MyAccountEngine) ModuleManager.getEngine(3);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Rebuilds the dialog only when the field has been cleared since construction.
		if (_custom_dialog == null) {
			_custom_dialog = new CustomDialog(_mactivity);
		}
		_custom_dialog.setCancelable(false);
		_custom_dialog.show();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		// The password goes to the engine in its original form; it is only hashed when stored
		// after a successful reply.
		return _loginEngine.parseClientLogin(userName, password);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (_custom_dialog != null && _custom_dialog.isShowing()) {
			_custom_dialog.dismiss();
		}

		try {
			if (result != null && !result.equals("")) {
				JSONArray jsonArrayObj = new JSONArray(result);
				JSONObject responseObj = jsonArrayObj.getJSONObject(0);
				// A missing status counts as a failure
				if(!responseObj.has("Status") || !(responseObj.getInt("Status")==0)){
					AlertDailogView.showAlert(_mactivity, responseObj.getString("ErrorMessage"), "Error").show();
					_responseListner.onResponce("ClientLogin", Const.API_RESULT.FAIL, null);
					return;
				}
				// Without ClientInformation, SUCCESS is still reported but no preferences are
				// written, so any previously saved profile stays in place.
				if(responseObj.has("ClientInformation")){
					JSONArray clientInfoList = responseObj.getJSONArray("ClientInformation");

					// Only the first client entry is used. The fields are saved one at a time, so
					// a missing key partway through leaves the earlier values saved while FAIL is
					// reported.
					JSONObject clientInfo = clientInfoList.getJSONObject(0);
					Pref.setValue(_mactivity, Const.PREF_USER_ID,clientInfo.getString("Usr_ID"));
					Pref.setValue(_mactivity, Const.PREF_USER_NAME,clientInfo.getString("UserName"));
					Pref.setValue(_mactivity, Const.PREF_DISPLAY_NAME,clientInfo.getString("DisplayName"));
					// This AccountID is the value the date-range lookups read. The digest below is
					// formatted with %064x, so it always has 64 hex digits: a digest whose first
					// byte is 0x00 keeps its leading "00".
					Pref.setValue(_mactivity, Const.PREF_ACCOUNT_ID,clientInfo.getString("AccountID"));
					// Only a SHA-256 digest of the password is kept, never the password itself.
					Pref.setValue(_mactivity, Const.PREF_PASSWORD,String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(clientInfo.getString("Pwd").getBytes("UTF-8")))));
					Pref.setValue(_mactivity, Const.PREF_ADDRESS,clientInfo.getString("Addr"));
					Pref.setValue(_mactivity, Const.PREF_PHONE,clientInfo.getString("Phone"));
					Pref.setValue(_mactivity, Const.PREF_MOBILE,clientInfo.getString("Mobile"));
					Pref.setValue(_mactivity, Const.PREF_EMAIL,clientInfo.getString("Email"));
				}

				_responseListner.onResponce("ClientLogin", Const.API_RESULT.SUCCESS, null);
			} else {
				// A null or empty reply reports FAIL without an alert.
				_responseListner.onResponce("ClientLogin", Const.API_RESULT.FAIL, null);
			}
		} catch (Exception e) {
			// This single handler covers JSON errors and digest or encoding errors alike. It shows
			// no alert, unlike the date-range tasks.
			e.printStackTrace();
			_responseListner.onResponce("ClientLogin", Const.API_RESULT.FAIL, null);
		}
	}
}
