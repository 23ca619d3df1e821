package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API (no map renderer can be had here): a point on the earth. */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + ", " + longitude;
	}
}
