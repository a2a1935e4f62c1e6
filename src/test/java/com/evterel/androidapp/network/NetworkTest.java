/*
 * Tests the network screens: the centre list, both as a scrolling LinearLayout and as a ListView
 * variant, paged as ten rows and then seven from ServiceWsServer, with search and with scrolling
 * while offline; and the centre detail and map screens. Lists fill in the background, so each
 * count is awaited. The offline steps set the active network to null through
 * AppTestSupport.setNetwork and later put the saved one back.
 */
package com.evterel.androidapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.evterel.androidapp.AppTestSupport;
import com.evterel.androidapp.R;
import com.evterel.androidapp.tracking.AddTrackingNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** First page, next page on scrolling to the bottom (again after an offline try), search (none, some) and collapse, a row opens its detail. */
	@Test
	public void listPagesSearchesAndOpensACentre() {
		AppTestSupport.startServer();
		AddTrackingNumberActivity activity = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup().get();
		activity.selectItem(1);
		// Selecting drawer item 1 replaces the content fragment, so the test waits for its list
		// view before using it.
		AppTestSupport.waitUntil(() -> activity.findViewById(R.id.listNetwork) != null);
		final LinearLayout list = (LinearLayout) activity.findViewById(R.id.listNetwork);
		AppTestSupport.waitUntil(() -> list.getChildCount() == 10);
		assertRow(list.getChildAt(0), "Surat Main", "0261-2400200", "Surat, Gujarat");

		// Offline, the bottom only alerts; reached again once online, it loads the next page.
		NetworkInfo online = AppTestSupport.setNetwork(activity, null);
		// The list sits two levels below its ScrollView; scrolling down by the height of the
		// scroll view's child reaches the bottom, which is what asks for the next page.
		ScrollView scroll = (ScrollView) list.getParent().getParent();
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// With no active network the bottom only shows an alert and loads nothing.
		assertEquals("Please Check Your Network Connection", AppTestSupport.alertMessage());
		AppTestSupport.setNetwork(activity, online);
		// Going back to the top first makes the second scroll to the bottom a change of position
		// rather than a repeat.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// After the second page the list holds 10 + 7 = 17 rows.
		AppTestSupport.waitUntil(() -> list.getChildCount() == 17);
		assertRow(list.getChildAt(16), "Vapi GIDC", "0260-2400100", "Vapi, Gujarat");

		// The search item lives in the decor view, where clickActionItem finds it by its content
		// description.
		AppTestSupport.clickActionItem(activity, "Search a word");
		SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
		// Passing true submits the query, and submitting starts the search.
		search.setQuery("zzz", true);
		// No match: an empty list.
		AppTestSupport.waitUntil(() -> list.getChildCount() == 0);
		search.setQuery("surat", true);
		AppTestSupport.waitUntil(() -> list.getChildCount() == 2);
		assertRow(list.getChildAt(1), "Surat Varachha", "0261-2400210", "Surat, Gujarat");
		// Collapsing the search view brings back the unfiltered first page of ten rows.
		activity.getActionBar().collapseActionView();
		AppTestSupport.waitUntil(() -> list.getChildCount() == 10);

		list.getChildAt(2).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NetworkDetailActivity.class.getName(), next.getComponent().getClassName());
		// The third row, at index 2, is centre 103, passed on as a string extra.
		assertEquals("103", next.getStringExtra("CENTER_ID"));
	}

	/** The list view variant also pages on after an offline try. */
	@Test
	public void theListViewVariantPagesAgainAfterAnOfflinePage() {
		AppTestSupport.startServer();
		AddTrackingNumberActivity activity = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup().get();
		// NetworkListFragment1 is placed in the content frame directly rather than through the
		// drawer.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NetworkListFragment1()).commit();
		AppTestSupport.waitUntil(() -> activity.findViewById(R.id.listFragment) != null);
		final ListView list = (ListView) activity.findViewById(R.id.listFragment);
		AppTestSupport.waitUntil(() -> rows(list) == 10);
		NetworkInfo online = AppTestSupport.setNetwork(activity, null);
		touchAndScroll(list);
		assertEquals("Please Check Your Network Connection", AppTestSupport.alertMessage());
		AppTestSupport.setNetwork(activity, online);
		touchAndScroll(list);
		AppTestSupport.waitUntil(() -> rows(list) == 17);
	}

	private static int rows(ListView list) {
		// Returns -1 until an adapter is set, so polling does not fail on a null adapter.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** A touch, then a layout pass, which reports a scroll to the list's listener. */
	private static void touchAndScroll(ListView list) {
		long now = SystemClock.uptimeMillis();
		// ACTION_CANCEL at (1, 1) ends any gesture without clicking a row.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		list.requestLayout();
		AppTestSupport.idle();
	}

	/** Fields, satellite bullets, call and e-mail, Map with its marker and type toggle. */
	@Test
	public void detailCallsMailsAndShowsTheMap() {
		NetworkDetailActivity detail = detail("101");
		assertText(detail, R.id.txtName, "Surat Main");
		assertText(detail, R.id.txtTypeName, "Regional Office");
		assertText(detail, R.id.txtAddress, "1 Station Road,Near Bus Stand");
		assertText(detail, R.id.txtPincode, "395003");
		assertText(detail, R.id.lblAddress, detail.getString(R.string.Address));
		// The satellite stations appear one per line, each with a bullet.
		assertText(detail, R.id.txtSatelliteStations, "\u2022 Adajan\n\u2022 Varachha\n\u2022 Katargam");

		detail.findViewById(R.id.imgPhone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone icon places an ACTION_CALL to the centre's number.
		assertEquals("tel:0261-2400200", call.getDataString());
		detail.findViewById(R.id.txtEmailAddress).performClick();
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("surat@parcels.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		detail.findViewById(R.id.btnMap).performClick();
		// MapActivity is built from the intent the Map button started.
		MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The map's address joins the parts with spaces instead of a comma, followed by the city,
		// pin code and state.
		assertText(map, R.id.txtAddress, "1 Station Road Near Bus Stand Surat - 395003, Gujarat");
		// The map fragment's first TextView reports the map type, the camera and the marker.
		String shown = mapText(map);
		assertTrue(shown, shown.startsWith("Normal map"));
		assertTrue(shown, shown.contains("Camera: 21.1702, 72.8311 zoom 12.0"));
		assertTrue(shown, shown.contains("Marker CUR: 21.1702, 72.8311"));
		// The toggle switches the map type from Normal to Satellite.
		map.findViewById(R.id.btnmapType).performClick();
		assertTrue(mapText(map).startsWith("Satellite map"));
	}

	/** A type 4 centre names its main centre and labels the address as the main centre's. */
	@Test
	public void typeFourCentreShowsItsMainCentre() {
		NetworkDetailActivity detail = detail("102");
		// A type 4 centre adds its main centre's name in brackets on a second line.
		assertText(detail, R.id.txtName, "Surat Varachha\n[Surat Main]");
		assertText(detail, R.id.lblAddress, detail.getString(R.string.Address_of_MainCenter));
		assertEquals(View.GONE, detail.findViewById(R.id.llSatelitePoint).getVisibility());
		// A centre without an e-mail shows a padded "-".
		assertText(detail, R.id.txtEmailAddress, "      -");
	}

	/**
	 * Starts the server and opens the detail screen for the centre id, then waits until the name
	 * is filled, since the detail loads in the background.
	 */
	private static NetworkDetailActivity detail(String id) {
		AppTestSupport.startServer();
		Intent intent = new Intent().putExtra("CENTER_ID", id);
		final NetworkDetailActivity detail = Robolectric.buildActivity(NetworkDetailActivity.class, intent).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.txtName)).length() > 0);
		return detail;
	}

	private static String mapText(MapActivity map) {
		return find(map.getSupportFragmentManager().findFragmentById(R.id.googleMap).getView(), TextView.class).getText().toString();
	}

	private static void assertRow(View row, String name, String phone, String detail) {
		assertEquals(name, ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		assertEquals(phone, ((TextView) row.findViewById(R.id.txtPhone)).getText().toString());
		assertEquals(detail, ((TextView) row.findViewById(R.id.txtDetail)).getText().toString());
	}

	private static void assertText(Activity activity, int id, String text) {
		assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
	}

	/**
	 * Searches depth first, the view itself before its children, and returns the first view of the
	 * type, or null if there is none.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
