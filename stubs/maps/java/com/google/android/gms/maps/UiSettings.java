package com.google.android.gms.maps;

/** Stand-in for the Google Maps API (no map renderer can be had here): the map's controls. */
public class UiSettings {

	UiSettings() {
	}

	/** The stand-in draws no zoom controls, so there is nothing to turn on or off. */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
