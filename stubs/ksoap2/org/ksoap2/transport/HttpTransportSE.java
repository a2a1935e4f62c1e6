/*
 * Small stand-in for ksoap2-android's HttpTransportSE, written for this project from its callers
 * (ksoap2-android is not served by any registry here). It is not the library's code: it POSTs the
 * envelope's SOAP 1.1 request with HttpURLConnection and parses the reply with XmlPull. Network
 * failures come out as the java.net exceptions (ConnectException, SocketTimeoutException, ...).
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	/** When true, call() keeps the request and reply texts in requestDump and responseDump. */
	public boolean debug;
	public String requestDump, responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		String request = envelope.toXml();
		byte[] body = request.getBytes("UTF-8");
		requestDump = debug ? request : null;
		responseDump = null;

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			con.setFixedLengthStreamingMode(body.length);
			OutputStream os = con.getOutputStream();
			os.write(body);
			os.close();

			int status = con.getResponseCode();
			InputStream is = status >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (is != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = is.read(buf)) > 0;)
					reply.write(buf, 0, n);
				is.close();
			}
			if (debug)
				responseDump = reply.toString("UTF-8");
			// A .NET service answers a Fault with status 500; parse that, refuse other failures.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR)
				throw new IOException("HTTP request failed, HTTP status: " + status);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new ByteArrayInputStream(reply.toByteArray()), "UTF-8");
			envelope.parse(parser);
		} finally {
			con.disconnect();
		}
	}
}
