package com.evterel.androidapp.backend;

import static org.junit.Assert.assertEquals;

import com.evterel.androidapp.AppTestSupport;
import com.evterel.androidapp.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engines' SOAP calls through WebInterface to the ServiceWS stand-in, and the failure path. */
@RunWith(RobolectricTestRunner.class)
public class WebInterfaceTest {

	@Test
	public void engineCallsComeBackAsTheServiceJson() throws Exception {
		AppTestSupport.startServer();
		MyAccountEngine engine = (MyAccountEngine) ModuleManager.getEngine(3);

		JSONObject ok = new JSONArray(engine.parseClientLogin("demo", "demo123")).getJSONObject(0);
		assertEquals(0, ok.getInt("Status"));
		assertEquals("A100", ok.getJSONArray("ClientInformation").getJSONObject(0).getString("AccountID"));

		JSONObject wrong = new JSONArray(engine.parseClientLogin("demo", "nope")).getJSONObject(0);
		assertEquals(1, wrong.getInt("Status"));
		assertEquals("Invalid User Name or Password.", wrong.getString("ErrorMessage"));

		// "FromDate " and "ToDate " go out with their trailing spaces and still select the range.
		JSONArray rows = new JSONArray(engine.parseGetBookingByDate("A100", "20240101", "20240131"))
				.getJSONObject(0).getJSONArray("BookingInformation");
		assertEquals(2, rows.length());
		assertEquals("NC1001", rows.getJSONObject(0).getString("Cons_No"));
	}

	@Test
	public void noServerGivesTheReadableMessage() {
		String old = Const.SEARCH_SERVER_URL;
		// Nothing listens on port 1: the ConnectException becomes WebInterface's text.
		Const.SEARCH_SERVER_URL = "http://127.0.0.1:1/ServiceWS.asmx";
		try {
			assertEquals(Const.CONNECTION_TIMEOUT, new TrackingEngine().parseTrackingInfo("NC1001", ""));
		} finally {
			Const.SEARCH_SERVER_URL = old;
		}
	}
}
