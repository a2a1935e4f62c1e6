/*
 * Sends a TrackingInfo SOAP request for one consignment and booking date through WebInterface. It
 * returns the reply string, or "Exception" if building or sending throws.
 */
package com.evterel.androidapp.backend;

import com.evterel.androidapp.util.Const;

import org.ksoap2.serialization.SoapObject;

public class TrackingEngine
{

	public TrackingEngine(){
	}

	public String parseTrackingInfo(String consignmentNumber,String bookingDate){
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "TrackingInfo");
			request.addProperty("ConsignmentNumber", consignmentNumber);
			request.addProperty("BookingDate ", bookingDate);

			String SOAP_ACTION = "http://parcelservice.example/TrackingInfo";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}
}
