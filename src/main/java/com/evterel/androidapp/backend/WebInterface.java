/*
 * Sends one prepared SoapObject to a server as a SOAP 1.1 call and turns the outcome into a single
 * string. The caller supplies the request, the action and the URL. The method wraps the request in
 * an envelope and posts it with the timeout from Const. It returns either the reply's primitive
 * text or a fixed message chosen by the kind of failure, so callers must tell success from failure
 * by the content of the string.
 */
package com.evterel.androidapp.backend;

import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebInterface{
	public static String openSoapRequest(SoapObject request, String SOAP_ACTION, String SERVER_URL) {
		String result;
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		// These two flags control how ksoap2 serializes the envelope, so changing them changes the
		// XML the server receives.
		soapEnvelope.dotNet = true;

		soapEnvelope.setOutputSoapObject(request);

		HttpTransportSE aht = new HttpTransportSE(SERVER_URL,Const.HTTP_TIMEOUT);
		// ksoap2 fills requestDump and responseDump only when debug is true, so when Log.DO_SOP is
		// false the dump logs below print "null".
		aht.debug = Log.DO_SOP;
		try
		{
			Log.print("SOAP_ACTION::" + SOAP_ACTION, "SERVER_URL::" + SERVER_URL);
			Log.debug("SOAP_ACTION::" + SOAP_ACTION, "SERVER_URL::" + SERVER_URL);
			aht.call(SOAP_ACTION, soapEnvelope);

			Log.print("Api CallUrl is::", SOAP_ACTION);
			Log.debug("Request", aht.requestDump + "");
			Log.debug("RequestResponse", aht.responseDump + "");

			Log.print("Request", aht.requestDump + "");
			Log.print("RequestResponse", aht.responseDump + "");

			// The cast assumes a primitive reply. A complex SoapObject response throws
			// ClassCastException, which the final catch turns into "Exception". A null response
			// becomes the text "null" through String.valueOf.
			SoapPrimitive s = (SoapPrimitive) soapEnvelope.getResponse();
			result = String.valueOf(s);
		}
		catch (ConnectTimeoutException e)
		{

			// The timeout, socket and host catches must stay ahead of the IOException catch,
			// because those exceptions are its subclasses and Java rejects a subclass catch placed
			// after its superclass.
			Log.error("Util :: openSoapRequestConnectTimeoutException ::", e);
			Log.print("ConnectTimeoutException", "" + e);
			result = "Your Network Connection Time Out.";
			Log.print("Exception in util", e.getMessage());
		}
		catch (SocketTimeoutException e)
		{
			Log.error("Util :: openSoapRequestSocketTimeoutException ::", e);
			Log.print("SocketTimeoutException", "" + e);
			result = "Your Network Connection Time Out.";
			Log.print("Exception in util", e.getMessage());
		}
		catch (SocketException e)
		{
			Log.error("Util :: openSoapRequestSocketException ::", e);
			Log.print("SocketException", "" + e);
			result = "Your Network Connection Time Out.";
			Log.print("Exception in util", e.getMessage());
		}
		catch (UnknownHostException e)
		{
			Log.error("Util :: openSoapRequestUnknownHostException ::", e);
			Log.print("UnknownHostException", "" + e);
			result = "Unknown Host.";
			Log.print("Exception in util", e.getMessage());
		}
		catch (IOException e)
		{
			Log.error("Util :: openSoapRequestIOException ::", e);
			Log.print("IOException", "" + e);
			result = "Unable to get response from server";
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			Log.error("Util :: openSoapRequestXmlPullParserException ::", e);
			Log.print("XmlPullParserException", "" + e);
			result = "Problem in xml Parseing.";
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			Log.error("Util :: openSoapRequestOutOfMemoryError ::", "" + e);
			Log.print("OutOfMemoryError", "" + e);
			e.printStackTrace();
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. This is
			// the only failure case that returns null instead of a message.
			result = null;
		}
		catch (Exception e)
		{
			Log.error("Util :: openSoapRequestException ::", e);
			Log.print("Exception", "" + e);
			result = "Exception";
			e.printStackTrace();
		}
		return result;
	}

	
}
