/*
 * Looks up tracking details for one consignment number and date without blocking the screen, and
 * turns the JSON reply into a TrackingBean. The constructor builds a progress dialog and takes the
 * tracking engine from ModuleManager. onPreExecute shows the dialog. doInBackground asks the
 * engine for the raw reply text on a worker thread. onPostExecute closes the dialog, parses each
 * optional section of the reply and reports to the listener under the tag "TrackingInfo": SUCCESS
 * with the filled bean, or FAIL with null.
 */
package com.evterel.androidapp.backend.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.evterel.androidapp.backend.ModuleManager;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.backend.TrackingEngine;
import com.evterel.androidapp.bean.DeliveryBean;
import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.bean.TravelBean;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.uc.CustomDialog;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingInfoApi extends AsyncTask<Void, Void, String> {
	
	private String consignmentNo;
	private String date;
	private TrackingEngine _trackingEngine;
	private Activity _mactivity;
	private ResponseListener _responseListner;
	private CustomDialog _custom_dialog;
	/**
	 * Set to a new bean for each reply whose top-level Status is 0, and handed to the listener on
	 * success.
	 */
	private TrackingBean trackBean;

	public TrackingInfoApi(String _consignmentNo, String _date, Activity mActivity,
			ResponseListener responseListner) {
		this.consignmentNo = _consignmentNo;
		this.date = _date;
		this._mactivity = mActivity;
		this._responseListner = responseListner;
		_custom_dialog = new CustomDialog(_mactivity);
		// The cast happens at construction, so a ClassCastException is thrown here if the engine
		// registered under 1 is not a TrackingEngine.
		_trackingEngine = (TrackingEngine) ModuleManager
				.getEngine(1);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (_custom_dialog == null) {
			_custom_dialog = new CustomDialog(_mactivity);
		}

		// The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses it.
		_custom_dialog.setCancelable(false);
		_custom_dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs off the UI thread and returns the reply text unparsed; all JSON handling and
		// listener calls happen later, in onPostExecute.
		return _trackingEngine.parseTrackingInfo(consignmentNo, date);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is closed before any parsing, so it is gone on every path, including the
		// exception path.
		if (_custom_dialog != null && _custom_dialog.isShowing())
			_custom_dialog.dismiss();
		try {
			Log.print(" Result ::: " + result);
			// A null or empty reply is reported as FAIL without any parsing.
			if (result != null && !result.equals("")) {
					JSONArray responseArray = new JSONArray(result);
					// Only the first element of the reply array is read. An empty array makes
					// getJSONObject(0) throw, which ends in the FAIL call in the catch block.
					JSONObject responseObj = responseArray.getJSONObject(0);
					// A missing Status counts as 0, so a reply without it is parsed as a success.
					int status = 0;
					if (responseObj.has("Status")) {
						status = responseObj.getInt("Status");
					}
					if (status == 0) {
						trackBean = new TrackingBean();
						if (responseObj.has("BookingInformation")) {
							JSONArray bookingInfoListArray = responseObj
									.getJSONArray("BookingInformation");
							JSONObject bookingDataObj = bookingInfoListArray
									.getJSONObject(0);
							// Each section carries its own Status. A missing or non-zero section
							// Status skips only that section and leaves its bean fields null. A
							// missing field inside an accepted section makes getString throw, and
							// the whole reply then becomes FAIL.
							if (bookingDataObj.has("Status")
									&& bookingDataObj.getInt("Status") == 0) {
								trackBean.bookingCenterName = bookingDataObj
										.getString("BookingCenterName");
								trackBean.bookingCenterPhone = bookingDataObj
										.getString("BookingCenterPhone");
								trackBean.consignmentNumber = bookingDataObj
										.getString("ConsignmentNumber");
								trackBean.consignmentType = bookingDataObj
										.getString("ConsignmentType");
								trackBean.bookingDate = bookingDataObj
										.getString("BookingDate");
								trackBean.consignee = bookingDataObj
										.getString("Consignee");
								trackBean.destination = bookingDataObj
										.getString("Destination");

							}

						}
						if (responseObj.has("DeliveryInformation")) {
							JSONArray deliveryInfoListArray = responseObj
									.getJSONArray("DeliveryInformation");
							JSONObject deliveryDataObj = deliveryInfoListArray
									.getJSONObject(0);
							if (deliveryDataObj.has("Status")
									&& deliveryDataObj.getInt("Status") == 0) {
								trackBean.deliveryCenterName = deliveryDataObj
										.getString("DeliveryCenterName");
								trackBean.deliveryCenterPhone = deliveryDataObj
										.getString("DeliveryCenterPhone");
								trackBean.regionalOfficeName = deliveryDataObj
										.getString("RegionalOfficeName");
								trackBean.areaName = deliveryDataObj
										.getString("AreaName");
								trackBean.deliveryStatus = deliveryDataObj
										.getString("DeliveryStatus");
								trackBean.deliveryDate = deliveryDataObj
										.getString("DeliveryDate");
							}
						}
						if (responseObj.has("MoreDeliveryInformation")) {
							JSONArray moreDeliveryInfoListArray = responseObj
									.getJSONArray("MoreDeliveryInformation");
							JSONObject moreDeliveryDataObj = moreDeliveryInfoListArray
									.getJSONObject(0);
							if (moreDeliveryDataObj.has("Status")
									&& moreDeliveryDataObj.getInt("Status") == 0) {
								// Unlike TravelInfoRecord below, this array is not checked with
								// has first, so an accepted section without MoreDeliveryRecords
								// throws and the reply is reported as FAIL.
								JSONArray moreDeliveryInfoRecordListArray = moreDeliveryDataObj
										.getJSONArray("MoreDeliveryRecords");
								// Replaces the bean's initial empty list; with three records the
								// list holds three DeliveryBeans in reply order.
								trackBean.moreDeliveryList = new ArrayList<DeliveryBean>();
								for (int i = 0; i < moreDeliveryInfoRecordListArray
										.length(); i++) {
									JSONObject moreDeliveryRecordDataObj = moreDeliveryInfoRecordListArray
											.getJSONObject(i);
									DeliveryBean objDeliveryBean = new DeliveryBean();
									objDeliveryBean.centerName = moreDeliveryRecordDataObj
											.getString("CenterName");
									objDeliveryBean.phone = moreDeliveryRecordDataObj
											.getString("Phone");
									objDeliveryBean.hub_Name = moreDeliveryRecordDataObj
											.getString("Hub_Name");
									objDeliveryBean.employeeName = moreDeliveryRecordDataObj
											.getString("EmployeeName");
									objDeliveryBean.entryDate = moreDeliveryRecordDataObj
											.getString("EntryDate");
									objDeliveryBean.location = moreDeliveryRecordDataObj
											.getString("Location");
									objDeliveryBean.receiver = moreDeliveryRecordDataObj
											.getString("Receiver");
									objDeliveryBean.deliveryStatus = moreDeliveryRecordDataObj
											.getString("DeliveryStatus");
									objDeliveryBean.reason = moreDeliveryRecordDataObj
											.getString("Reason");
									objDeliveryBean.sheet_No = moreDeliveryRecordDataObj
											.getString("Sheet_No");
									objDeliveryBean.pageNo = moreDeliveryRecordDataObj
											.getString("PageNo");
									objDeliveryBean.typeName = moreDeliveryRecordDataObj
											.getString("TypeName");
									objDeliveryBean.srEntryDate = moreDeliveryRecordDataObj
											.getString("SrEntryDate");
									trackBean.moreDeliveryList
											.add(objDeliveryBean);
								}
							}

						}

						if (responseObj.has("DRSInformation")) {
							JSONArray drsInfoListArray = responseObj
									.getJSONArray("DRSInformation");
							JSONObject drsDataObj = drsInfoListArray
									.getJSONObject(0);
							if (drsDataObj.has("Status")
									&& drsDataObj.getInt("Status") == 0) {
								trackBean.signatureFile = drsDataObj
										.getString("SignatureFile");

							}
						}
						if (responseObj.has("TravelInformation")) {
							JSONArray travelInfoListArray = responseObj
									.getJSONArray("TravelInformation");
							JSONObject travelDataObj = travelInfoListArray
									.getJSONObject(0);
							if (travelDataObj.has("Status")
									&& travelDataObj.getInt("Status") == 0) {
								// If TravelInfoRecord is absent, travelInfoList stays the empty
								// list the bean starts with.
								if (travelDataObj.has("TravelInfoRecord")) {
									JSONArray travelInfoRecordListArray = travelDataObj
											.getJSONArray("TravelInfoRecord");
									trackBean.travelInfoList = new ArrayList<TravelBean>();
									for (int i = 0; i < travelInfoRecordListArray
											.length(); i++) {
										TravelBean travelBean = new TravelBean();
										JSONObject travelRecordDataObj = travelInfoRecordListArray
												.getJSONObject(i);
										travelBean.consNo = travelRecordDataObj
												.getString("ConsNo");
										travelBean.fromCenter = travelRecordDataObj
												.getString("FromCenter");
										travelBean.toCenter = travelRecordDataObj
												.getString("ToCenter");
										travelBean.entryDate = travelRecordDataObj
												.getString("EntryDate");
										travelBean.entryType = travelRecordDataObj
												.getString("EntryType");
										travelBean.remarks = travelRecordDataObj
												.getString("Remarks");
										trackBean.travelInfoList
												.add(travelBean);
									}
								}
							}
						}

						// Reached only when every section read without throwing; sections that
						// were absent or skipped just leave their fields unset.
						_responseListner
								.onResponce("TrackingInfo",
										Const.API_RESULT.SUCCESS, trackBean);
                    }
                    else {
                        // A non-zero top-level Status shows the server's ErrorMessage in an alert
                        // before reporting FAIL. If ErrorMessage is missing, getString throws, no
                        // alert appears, and the catch block reports FAIL.
                        AlertDailogView.showAlert(_mactivity, responseObj.getString("ErrorMessage"), "Error").show();
                        _responseListner
                                .onResponce("TrackingInfo",
                                        Const.API_RESULT.FAIL, null);
                    }
			}else{
					_responseListner.onResponce("TrackingInfo",
							Const.API_RESULT.FAIL, null);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any JSON error from the parsing above is caught here, so a malformed reply still
			// reaches the listener, as FAIL with null.
			_responseListner.onResponce("TrackingInfo", Const.API_RESULT.FAIL,
					null);
			
		}
	}
}
