/*
 * Loads one page of centers matching a search text as an AsyncTask. The dialog is shown before the
 * call, and NetworkEngine.parseGetCenterList runs on a worker thread with the given offset.
 * onPostExecute dismisses the dialog, turns each CenterList entry into a NetworkBean and hands the
 * list to the ResponseListener under "GetCenterList". Server errors are shown in an alert and
 * reported as FAIL with null.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCenterList extends AsyncTask<Void, Void, String>
{

	private ResponseListener _responseListner;
	private NetworkEngine _networkEngine;
	private Activity _mactivity;
	private CustomDialog _custom_dialog;
	/**
	 * These are fields, but they are rebuilt on each onPostExecute. An AsyncTask instance runs
	 * only once, so they only ever hold the last reply.
	 */
	private ArrayList<NetworkBean> objArray;
	private NetworkBean objBean;
	private int offset;
	private String searchText;


	public GetCenterList(Activity mactivity,int offset,ResponseListener responseListner,String searchText){
		// The dialog is created here from the activity. onPreExecute rebuilds it only if it is
		// null.
		_custom_dialog = new CustomDialog(mactivity);
		_networkEngine=(NetworkEngine)ModuleManager.getEngine(2);
		this._mactivity = mactivity;
		this.offset=offset;
		this.searchText=searchText;
		this._responseListner = responseListner;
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
		// searchText and offset go to the engine unchanged, and the engine fixes the page size.
		return _networkEngine.parseGetCenterList(searchText, offset);
	}

	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);

		// The dialog is dismissed before parsing, so it closes on every outcome.
		if (_custom_dialog != null && _custom_dialog.isShowing())
		{
			_custom_dialog.dismiss();
		}
		try{
			JSONArray centerListArray;
			JSONObject centerDataObj;
			// A null or empty reply reports FAIL.
			if (result != null && !result.equals(""))
			{
				JSONArray responseArray = new JSONArray(result);
				// Only the first element of the reply array is read. An empty array throws, and
				// the catch reports FAIL.
				JSONObject responseObj = responseArray.getJSONObject(0);
				if (responseObj.has("Status"))
				{
					if (responseObj.getInt("Status") == 0)
					{
						// Status 0 without CenterList reports an empty page.
						if (responseObj.has("CenterList"))
						{
							centerListArray = responseObj.getJSONArray("CenterList");
							objArray = new ArrayList<NetworkBean>();
							for (int i = 0; i < centerListArray.length(); i++)
							{
								centerDataObj = centerListArray.getJSONObject(i);
								objBean = new NetworkBean();
								// CenterID must parse as an int. A missing or mistyped key in any
								// one entry throws and turns the whole page into FAIL instead of a
								// partial list.
								objBean.centerID = centerDataObj.getInt("CenterID");
								objBean.centerName = centerDataObj.getString("CenterName");
								objBean.typeName = centerDataObj.getString("TypeName");
								objBean.cityName = centerDataObj.getString("CityName");
								objBean.stateName = centerDataObj.getString("StateName");
								objBean.phone = centerDataObj.getString("Phone");
								objBean.coverPhoto=centerDataObj.getString("CoverPhoto");
								objArray.add(objBean);
							}
							_responseListner.onResponce("GetCenterList", Const.API_RESULT.SUCCESS, objArray);
						}
						else
							_responseListner.onResponce("GetCenterList", Const.API_RESULT.SUCCESS, new ArrayList<NetworkBean>());
					}
					else
					{
						// If ErrorMessage is missing, getString throws and the catch reports FAIL.
						AlertDailogView.showAlert(_mactivity, responseObj.getString("ErrorMessage"), _mactivity.getResources().getString(R.string.Alert)).show();
						_responseListner.onResponce("GetCenterList", Const.API_RESULT.FAIL, null);
					}
				}
				else
				{
					// With no Status key, the raw reply text becomes the alert message before FAIL
					// is reported.
					AlertDailogView.showAlert(_mactivity, result, _mactivity.getResources().getString(R.string.Alert)).show();
					_responseListner.onResponce("GetCenterList", Const.API_RESULT.FAIL, null);
				}
			}
			else
				_responseListner.onResponce("GetCenterList", Const.API_RESULT.FAIL, null);
		}catch (Exception e){
			// Any parse failure, including WebInterface's plain-text messages, reports FAIL.
			e.printStackTrace();
			_responseListner.onResponce("GetCenterList", Const.API_RESULT.FAIL, null);
		}
	}

}
