/*
 * A small stand-in written for this project, not the library's code: Google's map renderer needs
 * Google Play services, so this plain version only keeps what MapActivity sets and shows it as text.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	public final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
