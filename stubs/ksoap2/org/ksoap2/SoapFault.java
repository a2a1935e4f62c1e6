/*
 * Small stand-in for ksoap2-android's SoapFault, written for this project (ksoap2-android is not
 * served by any registry here). It is not the library's code: a SOAP Fault reply as an IOException.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode, faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
