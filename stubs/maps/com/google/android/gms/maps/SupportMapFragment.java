/*
 * A small stand-in written for this project, not the library's code: Google's map renderer needs
 * Google Play services, so this plain version only keeps what MapActivity sets and shows it as text.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
		map.show(view);
		return view;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
