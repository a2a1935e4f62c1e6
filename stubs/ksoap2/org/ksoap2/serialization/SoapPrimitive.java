/*
 * Small stand-in for ksoap2-android's SoapPrimitive, written for this project from its callers
 * (ksoap2-android is not served by any registry here). It is not the library's code.
 */
package org.ksoap2.serialization;

/** One simple value of a reply: toString() gives its text. */
public class SoapPrimitive {
	private final String namespace, name, value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
