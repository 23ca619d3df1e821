package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the Google Maps API (no map renderer can be had here): a marker's picture. */
public class BitmapDescriptor {
	/** Read by the stand-in's map to draw the marker. */
	public final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
