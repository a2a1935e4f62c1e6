package com.evterel.androidapp;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evterel.androidapp.tracking.TrackingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FadingHeaderTest {

	@Test
	public void actionBarFadesInAsTheHeaderScrollsAway() {
		TrackingDetailActivity activity = Robolectric.buildActivity(TrackingDetailActivity.class).setup().get();
		ScrollView scroll = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int header = activity.findViewById(R.id.image_header).getHeight();
		Drawable background = ReflectionHelpers.getField(activity.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("action_bar_container", "id", "android")), "mBackground");
		assertEquals(0, background.getAlpha());
		scroll.scrollTo(0, header / 2);
		assertEquals(127, background.getAlpha(), 1);
		scroll.scrollTo(0, header + 20);
		assertEquals(255, background.getAlpha());
		scroll.scrollTo(0, 0);
		assertEquals(0, background.getAlpha());
	}
}
