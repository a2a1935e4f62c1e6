package com.evterel.androidapp;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.evterel.androidapp.util.Const;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servicews.ServiceWsServer;

/**
 * Shared steps of the tests: the web-service stand-in, waiting for tasks, dialogs and action items.
 */
public class AppTestSupport {

	private static ServiceWsServer server;

	/** Starts the stand-in once, points the app at it and returns its base URL. */
	public static synchronized String startServer() {
		if (server == null) {
			try {
				server = ServiceWsServer.start(0);
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		Const.SEARCH_SERVER_URL = server.url();
		return server.baseUrl();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds; fails after 10 seconds. */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the latest alert, or null when none was made. */
	public static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Sets the active network (null: none) and returns the one before. */
	public static NetworkInfo setNetwork(Activity activity, NetworkInfo info) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(info);
		return before;
	}

	/** Clicks the action item whose content description or text is name (ABS puts them in the decor view). */
	public static void clickActionItem(Activity activity, String name) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, name,
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no action item " + name, found.isEmpty());
		found.get(0).performClick();
		idle();
	}
}
