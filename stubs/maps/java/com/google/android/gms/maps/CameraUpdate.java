package com.google.android.gms.maps;

/** Stand-in for the Google Maps API (no map renderer can be had here): where to point the camera. */
public class CameraUpdate {
	/** Where the camera points, in words; the stand-in's map shows it. */
	final String text;

	CameraUpdate(String text) {
		this.text = text;
	}
}
