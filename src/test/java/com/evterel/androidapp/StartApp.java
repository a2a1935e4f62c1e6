/*
 * Launches the launcher activity against the local ServiceWsServer and prints its title and the
 * visible view tree under the content frame, one indented line per view. startServer runs first,
 * so Const.SEARCH_SERVER_URL already names the server when the first screen loads.
 */
package com.evterel.androidapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.androidapp.tracking.AddTrackingNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the web-service stand-in, launches the app's launcher
 * under Robolectric and prints what its first screen shows. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		System.out.println("Web service stand-in: " + AppTestSupport.startServer());
		// setup() creates, starts and resumes the activity; the idle after it drains posted
		// main-looper work, so the tree printed is the settled one.
		AddTrackingNumberActivity activity = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup().get();
		AppTestSupport.idle();
		System.out.println("Screen: " + activity.getTitle());
		print(activity.findViewById(R.id.content_frame), "  ");
	}

	/**
	 * An invisible view is skipped with its whole subtree; a TextView prints its id name, text and
	 * hint, any other view prints only when it has an id, and each child is printed two spaces
	 * deeper.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An id of zero or less has no resource entry to look up, so such views get an empty name.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + name + " [" + text.getText() + (text.getHint() != null ? "] hint [" + text.getHint() : "") + "]");
		} else if (!name.isEmpty()) {
			System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
