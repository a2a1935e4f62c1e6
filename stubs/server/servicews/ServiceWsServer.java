/*
 * Stand-in of the parcel service's ServiceWS.asmx SOAP web service, written for this project's
 * tests and start command (the real service can't be had). It is not the service's code.
 * JDK HttpServer on 127.0.0.1: POST /ServiceWS.asmx takes a SOAP 1.1 request, names the operation
 * by the Body's request element and answers its JSON text as <OpResponse><OpResult>, computed from
 * data.json beside this class; GET /images/NAME serves the PNG files of images/. "{base}" in the
 * data becomes this server's base URL. Dates in the data are dd-MM-yyyy ("{today-N}": N days before
 * today); requests send yyyyMMdd.
 */
package servicews;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceWsServer {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final HttpServer http;
	private final ExecutorService pool;
	private final JSONObject data;

	private ServiceWsServer(int port) throws IOException {
		String json = new String(read(ServiceWsServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8);
		// "{today-N}" is the date N days before today, so the screens' default ranges find rows.
		Matcher m = Pattern.compile("\\{today-(\\d+)\\}").matcher(json);
		StringBuffer dated = new StringBuffer();
		while (m.find())
			m.appendReplacement(dated, LocalDate.now().minusDays(Integer.parseInt(m.group(1))).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		m.appendTail(dated);
		try {
			data = new JSONObject(dated.toString());
		} catch (JSONException e) {
			throw new IOException("data.json: " + e.getMessage(), e);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ServiceWsServer");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/ServiceWS.asmx", this::soap);
		http.createContext("/images/", this::image);
	}

	/** Starts the server; port 0 takes any free port. */
	public static ServiceWsServer start(int port) throws IOException {
		ServiceWsServer s = new ServiceWsServer(port);
		s.http.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String url() {
		return baseUrl() + "/ServiceWS.asmx";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		ServiceWsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.url());
		Thread.currentThread().join();
	}

	private void soap(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "POST a SOAP 1.1 request".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String op, ns, json;
		Map<String, String> p = new HashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement()
					.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
			Element req = firstElement(body);
			op = req.getLocalName();
			ns = req.getNamespaceURI() == null ? "" : req.getNamespaceURI();
			for (Element e = firstElement(req); e != null; e = nextElement(e))
				p.put(e.getLocalName().trim(), e.getTextContent().trim());
		} catch (Exception e) {
			fault(ex, "soap:Client", "Server was unable to read request. " + e.getMessage());
			return;
		}
		try {
			json = answer(op, p);
		} catch (JSONException e) {
			fault(ex, "soap:Server", "Server was unable to process request. " + e.getMessage());
			return;
		}
		if (json == null) {
			fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + ex.getRequestHeaders().getFirst("SOAPAction") + ".");
			return;
		}
		json = json.replace("{base}", baseUrl());
		envelope(ex, 200, "<" + op + "Response xmlns=\"" + esc(ns) + "\"><" + op + "Result>" + esc(json) + "</" + op + "Result></" + op + "Response>");
	}

	/** The JSON text of one operation, or null for an unknown one. */
	String answer(String op, Map<String, String> p) throws JSONException {
		switch (op) {
		case "ClientLogin":
			for (JSONObject a : list("accounts"))
				if (a.getString("UserName").equals(p.get("UserName")) && a.getString("Pwd").equals(p.get("Password")))
					return ok("ClientInformation", new JSONArray().put(a));
			return error("Invalid User Name or Password.");
		case "TrackingInfo":
			for (JSONObject c : list("consignments"))
				if (c.getJSONArray("BookingInformation").getJSONObject(0).getString("ConsignmentNumber")
						.equalsIgnoreCase(p.getOrDefault("ConsignmentNumber", "")))
					return new JSONArray().put(new JSONObject(c.toString()).put("Status", 0)).toString();
			return error("Invalid Consignment Number.");
		case "GetBookingByDate":
			return byDate(p, "bookings", "BookingDate", "BookingInformation");
		case "GetInvoiceByDate":
			return byDate(p, "invoices", "BillDate", "InvoiceInformation");
		case "GetInvoicePaymentByDate":
			return byDate(p, "payments", "BillDate", "PaymentInformation");
		case "GetCenterList": {
			String q = p.getOrDefault("SearchText", "").toLowerCase();
			int offset = Math.max(0, number(p.get("Offset"), 0)), limit = number(p.get("Limit"), 10), found = 0;
			// A search without match, or a page past the end, is Status 0 with an empty list.
			JSONArray page = new JSONArray();
			for (JSONObject c : list("centres"))
				if ((c.getString("CenterName").toLowerCase().contains(q) || c.getString("City").toLowerCase().contains(q))
						&& found++ >= offset && page.length() < limit) {
					JSONObject r = new JSONObject();
					for (String k : new String[] { "CenterID", "CenterName", "TypeName", "City", "StateName", "Phone", "CoverPhoto" })
						r.put(k.equals("City") ? "CityName" : k, c.get(k));
					page.put(r);
				}
			return ok("CenterList", page);
		}
		case "GetCenterInfo":
			for (JSONObject c : list("centres"))
				if (String.valueOf(c.get("CenterID")).equals(p.get("centerID")))
					return ok("CenterInformation", new JSONArray().put(c));
			return error("Center Not Found.");
		default:
			return null;
		}
	}

	/** Rows of the account whose date (dd-MM-yyyy) lies in FromDate..ToDate (yyyyMMdd, inclusive). */
	private String byDate(Map<String, String> p, String table, String dateKey, String key) throws JSONException {
		String from = p.getOrDefault("FromDate", ""), to = p.getOrDefault("ToDate", "");
		if (!from.matches("\\d{8}") || !to.matches("\\d{8}"))
			return error("Invalid Date.");
		JSONArray rows = new JSONArray();
		for (JSONObject r : list(table)) {
			String[] d = r.getString(dateKey).split("-");
			String ymd = d[2] + d[1] + d[0];
			if (r.getString("AccountID").equals(p.get("AccountID")) && ymd.compareTo(from) >= 0 && ymd.compareTo(to) <= 0)
				rows.put(r);
		}
		return rows.length() == 0 ? error("No Record Found.") : ok(key, rows);
	}

	private List<JSONObject> list(String name) throws JSONException {
		JSONArray rows = data.getJSONArray(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++)
			list.add(rows.getJSONObject(i));
		return list;
	}

	private static String ok(String key, JSONArray rows) throws JSONException {
		return new JSONArray().put(new JSONObject().put("Status", 0).put(key, rows)).toString();
	}

	private static String error(String message) throws JSONException {
		return new JSONArray().put(new JSONObject().put("Status", 1).put("ErrorMessage", message)).toString();
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return dflt;
		}
	}

	private void fault(HttpExchange ex, String code, String text) throws IOException {
		envelope(ex, 500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(text) + "</faultstring></soap:Fault>");
	}

	private void envelope(HttpExchange ex, int status, String body) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
		send(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/images/".length());
		InputStream in = name.matches("[\\w.-]+") ? ServiceWsServer.class.getResourceAsStream("images/" + name) : null;
		if (in == null)
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "image/png", read(in));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			i.transferTo(out);
			return out.toByteArray();
		}
	}

	private static Element firstElement(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	private static Element nextElement(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
