package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API (no map renderer can be had here): a marker on the map. */
public class Marker {

	/** The map that shows the marker's info window. */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);
	}

	private final String id;
	private final Host host;

	public Marker(String id, Host host) {
		this.id = id;
		this.host = host;
	}

	public String getId() {
		return id;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}
}
