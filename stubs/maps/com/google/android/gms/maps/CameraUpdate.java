/*
 * A small stand-in written for this project, not the library's code: Google's map renderer needs
 * Google Play services, so this plain version only keeps what MapActivity sets and shows it as text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
