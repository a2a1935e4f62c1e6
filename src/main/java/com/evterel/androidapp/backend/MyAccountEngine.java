/*
 * Builds SOAP requests for account operations (login, and booking, invoice and payment lookups
 * over a date range) and sends each through WebInterface.openSoapRequest to the server URL in
 * Const. Each method fills a SoapObject under one shared namespace and pairs it with a SOAP action
 * made of that namespace plus the operation name. It returns the server's reply as a string. The
 * class keeps no state, so one instance can serve any caller.
 */
package com.evterel.androidapp.backend;

import com.evterel.androidapp.util.Const;

import org.ksoap2.serialization.SoapObject;

public class MyAccountEngine{

	public MyAccountEngine(){

	}

	public String parseClientLogin(String userName, String password){
		// "Exception" is what the caller gets if building or sending the request throws, because
		// the catch below leaves this value unchanged.
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "ClientLogin");
			request.addProperty("UserName", userName);
			request.addProperty("Password", password);

			String SOAP_ACTION = "http://parcelservice.example/ClientLogin";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}

	public String parseGetBookingByDate(String userID, String fromDate, String toDate){
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "GetBookingByDate");
			request.addProperty("AccountID", userID);
			request.addProperty("FromDate ", fromDate);
			request.addProperty("ToDate ", toDate);

			String SOAP_ACTION = "http://parcelservice.example/GetBookingByDate";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}

	public String parseGetInvoiceByDate(String userID, String fromDate, String toDate){
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "GetInvoiceByDate");
			request.addProperty("AccountID", userID);
			request.addProperty("FromDate ", fromDate);
			request.addProperty("ToDate ", toDate);

			String SOAP_ACTION = "http://parcelservice.example/GetInvoiceByDate";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}

	/**
	 * Sends the GetInvoicePaymentByDate operation. Like the other date lookups, it passes the
	 * account ID and both dates through as strings unchanged, so their format must be whatever the
	 * server expects.
	 */
	public String GetPaymentByDate(String userID, String fromDate, String toDate){
		String result = "Exception";
		try{
			SoapObject request = new SoapObject("http://parcelservice.example/", "GetInvoicePaymentByDate");
			request.addProperty("AccountID", userID);
			request.addProperty("FromDate ", fromDate);
			request.addProperty("ToDate ", toDate);

			String SOAP_ACTION = "http://parcelservice.example/GetInvoicePaymentByDate";
			result = WebInterface.openSoapRequest(request, SOAP_ACTION, Const.SEARCH_SERVER_URL);

		}catch (Exception e){

		}
		return result;
	}
}
