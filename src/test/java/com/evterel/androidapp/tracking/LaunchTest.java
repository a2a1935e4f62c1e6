/*
 * Checks the launcher's first state and its navigation drawer. On launch the Track fragment shows,
 * the LEVEL preference is "1" and the AddTrackNumber table is empty. The home button then opens
 * and closes the drawer, and drawer items 1 and 2 swap in the network list and the client login
 * fragments.
 */
package com.evterel.androidapp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.evterel.androidapp.AppTestSupport;
import com.evterel.androidapp.R;
import com.evterel.androidapp.myaccount.ClientLoginFragment;
import com.evterel.androidapp.network.NetworkListFragment;
import com.evterel.androidapp.util.DBHelper;
import com.evterel.androidapp.util.Pref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTrackAndSwitchesThroughTheDrawer() {
		AppTestSupport.startServer();
		AddTrackingNumberActivity activity = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup().get();
		assertTrue(content(activity) instanceof AddTracingNumberFragment);
		// The "0" default means the launch itself must have stored "1".
		assertEquals("1", Pref.getValue(activity, "LEVEL", "0"));
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// The table already exists after the first launch and holds no numbers yet.
		Cursor cursor = db.query("SELECT number FROM AddTrackNumber");
		assertEquals(0, cursor.getCount());
		cursor.close();
		db.close();

		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// The home menu item toggles the drawer; settle runs its slide to the end before the state
		// is checked.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		ListView items = (ListView) activity.findViewById(R.id.left_drawer);
		// performItemClick with a null view calls the list's item listener with the given position
		// and id.
		items.performItemClick(null, 1, 1);
		AppTestSupport.idle();
		assertTrue(content(activity) instanceof NetworkListFragment);
		items.performItemClick(null, 2, 2);
		AppTestSupport.idle();
		assertTrue(content(activity) instanceof ClientLoginFragment);
	}

	/** Runs the drawer's slide, which Robolectric does not draw, to its end. */
	private static void settle(DrawerLayout drawer) {
		// Sixty steps of 16 ms, about one second of frames: each computeScroll advances the
		// drawer's scroller, and the idle runs its posted work.
		for (int i = 0; i < 60; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private static Fragment content(AddTrackingNumberActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
