/*
 * Fetches one center's details as an AsyncTask. A non-cancelable progress dialog is shown before
 * the call, and NetworkEngine.parseGetCenterInfo runs on a worker thread. onPostExecute dismisses
 * the dialog, maps the first entry of CenterInformation onto a NetworkBean and reports it to the
 * ResponseListener under "GetCenterInfo". Failures reported by the server are shown in an alert
 * titled with R.string.Alert.
 */
package com.evterel.androidapp.backend.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ModuleManager;
import com.evterel.androidapp.backend.NetworkEngine;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.bean.NetworkBean;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.uc.CustomDialog;
import com.evterel.androidapp.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCenterInfo extends AsyncTask<Void, Void, String>
{

	private ResponseListener responseListner;
	private long centerId;
	private NetworkEngine _networkingEngine;
	private Activity _mActivity;
	private CustomDialog _custom_dialog;
	private NetworkBean objBean;

	public GetCenterInfo(Activity _mActivity, long centerId,ResponseListener responseListner){
		this._mActivity = _mActivity;

		this.centerId = centerId;
		this.responseListner = responseListner;

		_custom_dialog = new CustomDialog(_mActivity);
		// The engine from ModuleManager is cast here, so a wrong type throws ClassCastException in
		// the constructor.
		_networkingEngine = (NetworkEngine) ModuleManager.getEngine(2);

	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		if (_custom_dialog == null)
		{
			_custom_dialog = new CustomDialog(_mActivity);
		}
		_custom_dialog.setCancelable(false);
		_custom_dialog.show();
	}

	@Override
	protected String doInBackground(Void... arg0){
		return _networkingEngine.parseGetCenterInfo(centerId);
	}

	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);

		if (_custom_dialog != null && _custom_dialog.isShowing())
		{
			_custom_dialog.dismiss();
		}
		try{
			JSONObject centerDataObj;
			if (result != null && !result.equals(""))
			{
				// Plain-text error messages from WebInterface fail JSON parsing here. They go to
				// the catch, which reports FAIL without showing an alert.
				JSONArray responseArray = new JSONArray(result);
				JSONObject responseObj = responseArray.getJSONObject(0);
				if (responseObj.has("Status")){
					if (responseObj.getInt("Status") == 0)
					{
						if (responseObj.has("CenterInformation"))
						{
							// Only the first CenterInformation entry is used. An empty array makes
							// getJSONObject(0) throw, which reports FAIL.
							centerDataObj = responseObj.getJSONArray("CenterInformation").getJSONObject(0);

							objBean = new NetworkBean();
							// centerID is taken from the request, not the reply, so the bean
							// carries the ID the caller asked for.
							objBean.centerID=centerId;
							// CenterTypeID is read as an int, so a non-numeric value throws. Every
							// other field is read as a string, and any missing key sends the whole
							// reply to FAIL.
							objBean.centerTypeID=centerDataObj.getInt("CenterTypeID");
							objBean.mainCenter=centerDataObj.getString("MainCenter");
							objBean.typeName=centerDataObj.getString("TypeName");
							objBean.centerName=centerDataObj.getString("CenterName");
							objBean.contactPerson=centerDataObj.getString("ContactPerson");
							objBean.add1=centerDataObj.getString("Add1");
							objBean.add2=centerDataObj.getString("Add2");
							objBean.cityName=centerDataObj.getString("City");
							objBean.pinCode=centerDataObj.getString("PinCode");
							objBean.stateName=centerDataObj.getString("StateName");
							objBean.phone=centerDataObj.getString("Phone");
							objBean.mobile=centerDataObj.getString("Mobile");
							objBean.email=centerDataObj.getString("Email");
							objBean.coverPhoto=centerDataObj.getString("CoverPhoto");
							objBean.lat=centerDataObj.getString("Lat");
							objBean.Long=centerDataObj.getString("Long");
							objBean.latLong=centerDataObj.getString("LatLong");
							objBean.satellitePoints=centerDataObj.getString("SatellitePoints");

							responseListner.onResponce("GetCenterInfo",Const.API_RESULT.SUCCESS,objBean);
						}
					}else{
						responseListner.onResponce("GetCenterInfo", Const.API_RESULT.FAIL, null);
						AlertDailogView.showAlert(_mActivity, responseObj.getString("ErrorMessage"), _mActivity.getResources().getString(R.string.Alert)).show();
					}
				}else{
					responseListner.onResponce("GetCenterInfo", Const.API_RESULT.FAIL, null);
					// With no Status key, the whole raw reply text is shown as the alert message.
					AlertDailogView.showAlert(_mActivity, result, _mActivity.getResources().getString(R.string.Alert)).show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			responseListner.onResponce("GetCenterInfo", Const.API_RESULT.FAIL, null);
		}
	}
}
