package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Google Maps API (no map renderer can be had here): makes camera moves. */
public class CameraUpdateFactory {

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate("Cámara: de " + bounds.southwest + " a " + bounds.northeast + " (margen " + padding + " px)");
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate("Cámara: " + latLng + " (zoom " + zoom + ")");
	}
}
