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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

@SuppressWarnings("unchecked")
public class ServiceWsServer {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Object> data;

	private ServiceWsServer(int port) throws IOException {
		String json = new String(read(ServiceWsServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8);
		// "{today-N}" is the date N days before today, so the screens' default ranges find rows.
		Matcher m = Pattern.compile("\\{today-(\\d+)\\}").matcher(json);
		StringBuffer dated = new StringBuffer();
		while (m.find())
			m.appendReplacement(dated, LocalDate.now().minusDays(Integer.parseInt(m.group(1))).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		m.appendTail(dated);
		data = (Map<String, Object>) new Json(dated.toString()).value();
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
		json = answer(op, p);
		if (json == null) {
			fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + ex.getRequestHeaders().getFirst("SOAPAction") + ".");
			return;
		}
		json = json.replace("{base}", baseUrl());
		envelope(ex, 200, "<" + op + "Response xmlns=\"" + esc(ns) + "\"><" + op + "Result>" + esc(json) + "</" + op + "Result></" + op + "Response>");
	}

	/** The JSON text of one operation, or null for an unknown one. */
	String answer(String op, Map<String, String> p) {
		switch (op) {
		case "ClientLogin":
			for (Map<String, Object> a : list("accounts"))
				if (a.get("UserName").equals(p.get("UserName")) && a.get("Pwd").equals(p.get("Password")))
					return ok("ClientInformation", List.of(a));
			return error("Invalid User Name or Password.");
		case "TrackingInfo":
			for (Map<String, Object> c : list("consignments")) {
				Map<String, Object> b = (Map<String, Object>) ((List<Object>) c.get("BookingInformation")).get(0);
				if (String.valueOf(b.get("ConsignmentNumber")).equalsIgnoreCase(p.getOrDefault("ConsignmentNumber", ""))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>();
					r.put("Status", 0);
					r.putAll(c);
					return Json.write(List.of(r));
				}
			}
			return error("Invalid Consignment Number.");
		case "GetBookingByDate":
			return byDate(p, "bookings", "BookingDate", "BookingInformation");
		case "GetInvoiceByDate":
			return byDate(p, "invoices", "BillDate", "InvoiceInformation");
		case "GetInvoicePaymentByDate":
			return byDate(p, "payments", "BillDate", "PaymentInformation");
		case "GetCenterList": {
			String q = p.getOrDefault("SearchText", "").toLowerCase();
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> c : list("centres"))
				if (((String) c.get("CenterName")).toLowerCase().contains(q) || ((String) c.get("City")).toLowerCase().contains(q)) {
					Map<String, Object> r = new LinkedHashMap<String, Object>();
					for (String k : new String[] { "CenterID", "CenterName", "TypeName", "City", "StateName", "Phone", "CoverPhoto" })
						r.put(k.equals("City") ? "CityName" : k, c.get(k));
					found.add(r);
				}
			int offset = Math.max(0, number(p.get("Offset"), 0)), limit = number(p.get("Limit"), 10);
			// A search without match, or a page past the end, is Status 0 with an empty list.
			return ok("CenterList", found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + Math.max(0, limit))));
		}
		case "GetCenterInfo":
			for (Map<String, Object> c : list("centres"))
				if (String.valueOf(c.get("CenterID")).equals(p.get("centerID")))
					return ok("CenterInformation", List.of(c));
			return error("Center Not Found.");
		default:
			return null;
		}
	}

	/** Rows of the account whose date (dd-MM-yyyy) lies in FromDate..ToDate (yyyyMMdd, inclusive). */
	private String byDate(Map<String, String> p, String table, String dateKey, String key) {
		String from = p.getOrDefault("FromDate", ""), to = p.getOrDefault("ToDate", "");
		if (!from.matches("\\d{8}") || !to.matches("\\d{8}"))
			return error("Invalid Date.");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> r : list(table)) {
			String[] d = ((String) r.get(dateKey)).split("-");
			String ymd = d[2] + d[1] + d[0];
			if (r.get("AccountID").equals(p.get("AccountID")) && ymd.compareTo(from) >= 0 && ymd.compareTo(to) <= 0)
				rows.add(r);
		}
		return rows.isEmpty() ? error("No Record Found.") : ok(key, rows);
	}

	private List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) data.get(name);
	}

	private static String ok(String key, List<?> rows) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("Status", 0);
		r.put(key, rows);
		return Json.write(List.of(r));
	}

	private static String error(String message) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("Status", 1);
		r.put("ErrorMessage", message);
		return Json.write(List.of(r));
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

	/** A tiny JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			char c = skip();
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				if (skip() == '}') {
					i++;
					return m;
				}
				do {
					skip();
					String k = (String) value();
					expect(':');
					m.put(k, value());
				} while (next(','));
				expect('}');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				if (skip() == ']') {
					i++;
					return l;
				}
				do
					l.add(value());
				while (next(','));
				expect(']');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if ("nrtbf".indexOf(ch) >= 0)
							ch = "\n\r\t\b\f".charAt("nrtbf".indexOf(ch));
					}
					b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String t = s.substring(start, i);
			if (t.equals("true") || t.equals("false"))
				return Boolean.valueOf(t);
			if (t.equals("null"))
				return null;
			return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
		}

		private char skip() {
			while (Character.isWhitespace(s.charAt(i)))
				i++;
			return s.charAt(i);
		}

		private boolean next(char c) {
			if (skip() != c)
				return false;
			i++;
			return true;
		}

		private void expect(char c) {
			if (!next(c))
				throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i);
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		private static void write(Object o, StringBuilder b) {
			if (o instanceof Map) {
				String sep = "{";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					b.append(sep);
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append(sep.equals("{") ? "{}" : "}");
			} else if (o instanceof List) {
				String sep = "[";
				for (Object v : (List<?>) o) {
					b.append(sep);
					write(v, b);
					sep = ",";
				}
				b.append(sep.equals("[") ? "[]" : "]");
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray())
					if (c == '"' || c == '\\')
						b.append('\\').append(c);
					else if (c < 0x20)
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				b.append('"');
			} else
				b.append(o);
		}
	}
}
