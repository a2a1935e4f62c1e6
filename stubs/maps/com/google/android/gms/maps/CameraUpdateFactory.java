/*
 * A small stand-in written for this project, not the library's code: Google's map renderer needs
 * Google Play services, so this plain version only keeps what MapActivity sets and shows it as text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
