/*
 * Small stand-in for ksoap2-android's SoapSerializationEnvelope, written for this project from its
 * callers (ksoap2-android is not served by any registry here). It is not the library's code: it
 * writes a SOAP 1.1 request for one SoapObject and reads the first result value of the reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** false: each property carries an xsi:type. */
	public boolean implicitTypes;
	/** true: properties are in the request's namespace (default namespace, .NET style). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first value of the reply's response element, or null; a Fault reply is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		return bodyIn;
	}

	/** The request as XML text; property names are written exactly as given. */
	public String toXml() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"")
				.append(ENV).append("\"><v:Header /><v:Body>");
		String tag = dotNet ? o.name : "n0:" + o.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.namespace)).append("\">");
		for (int i = 0; i < o.names.size(); i++) {
			Object v = o.values.get(i);
			sb.append('<').append(o.names.get(i));
			if (!implicitTypes && v != null)
				sb.append(" i:type=\"d:").append(v instanceof Integer ? "int" : v instanceof Long ? "long" : "string").append('"');
			sb.append('>').append(v == null ? "" : escape(v.toString())).append("</").append(o.names.get(i)).append('>');
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads a reply: Body's first element is a Fault or the response, whose first child is the result. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		bodyIn = null;
		int depth = -1;
		String code = null, text = null;
		boolean fault = false;
		for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG) {
				if (depth < 0 && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
					depth = p.getDepth();
				} else if (depth > 0 && p.getDepth() == depth + 1) {
					fault = "Fault".equals(p.getName());
				} else if (depth > 0 && p.getDepth() == depth + 2) {
					String name = p.getName();
					if (!fault) {
						bodyIn = new SoapPrimitive(p.getNamespace(), name, p.nextText());
						return;
					}
					if (name.equals("faultcode"))
						code = p.nextText();
					else if (name.equals("faultstring"))
						text = p.nextText();
				}
			}
		}
		if (depth < 0)
			throw new XmlPullParserException("no SOAP Body in the reply");
		if (fault)
			bodyIn = new SoapFault(code, text);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
