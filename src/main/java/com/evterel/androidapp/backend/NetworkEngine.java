/*
 * Builds SOAP requests for center lookups: a paged list filtered by text, and one center's
 * details. It returns the reply string from WebInterface.openSoapRequest, or "Exception" if
 * building or sending throws.
 */
package com.evterel.androidapp.backend;

import com.evterel.androidapp.util.Const;

import org.ksoap2.serialization.SoapObject;

public class NetworkEngine{

	public NetworkEngine(){
	}

	public String parseGetCenterList(String searchText, int offset){
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "GetCenterList");
			// The caller chooses the page position, but the page size is fixed at Const.LIMIT, so
			// callers cannot change how many rows one call asks for.
			request.addProperty("Offset", offset);
			request.addProperty("Limit", Const.LIMIT);
			request.addProperty("SearchText", searchText);

			String SOAP_ACTION = "http://parcelservice.example/GetCenterList";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}

	public String parseGetCenterInfo(long centerId){
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "GetCenterInfo");
			request.addProperty("centerID", centerId);

			String SOAP_ACTION = "http://parcelservice.example/GetCenterInfo";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}
}
