/*
 * Small stand-in for ksoap2-android's SoapObject, written for this project from its callers
 * (ksoap2-android is not served by any registry here). It is not the library's code.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

/** A request element: its namespace, its name and its properties in the order added. */
public class SoapObject {
	final String namespace, name;
	final ArrayList<String> names = new ArrayList<String>();
	final ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** The name is kept exactly as given, spaces included. */
	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
