/*
 * Small stand-in for ksoap2-android's SoapEnvelope, written for this project from its callers
 * (ksoap2-android is not served by any registry here). It is not the library's code.
 */
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request body (a SoapObject) and the parsed reply (a result value or a SoapFault). */
	public Object bodyOut, bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
