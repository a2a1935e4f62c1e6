/*
 * A small stand-in written for this project, not the library's code: Google's map renderer needs
 * Google Play services, so this plain version only keeps what MapActivity sets and shows it as text.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraUpdate camera;
	private TextView view;

	GoogleMap() {
	}

	public void setMapType(int type) {
		mapType = type;
		show();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		show();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
		show();
	}

	/** Draws the state into the fragment's view: a light ground for normal, a dark one for satellite. */
	void show(TextView v) {
		view = v;
		show();
	}

	private void show() {
		if (view == null)
			return;
		boolean satellite = mapType == MAP_TYPE_SATELLITE;
		StringBuilder text = new StringBuilder(satellite ? "Satellite map" : "Normal map");
		if (camera != null)
			text.append("\nCamera: ").append(str(camera.target)).append(" zoom ").append(camera.zoom);
		for (MarkerOptions m : markers) {
			text.append("\nMarker ").append(m.snippet).append(": ").append(str(m.position));
			if (m.icon != null)
				view.setCompoundDrawablesWithIntrinsicBounds(0, m.icon.resId, 0, 0);
		}
		view.setBackgroundColor(satellite ? 0xff2e4a2a : 0xfff1ede4);
		view.setTextColor(satellite ? 0xffffffff : 0xff212121);
		view.setText(text);
	}

	private static String str(LatLng p) {
		return p == null ? "-" : p.latitude + ", " + p.longitude;
	}
}
