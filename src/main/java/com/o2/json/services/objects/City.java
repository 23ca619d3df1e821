/*
 * Holds a city record with coordinates and converts it to and from org.json objects. parse reads a
 * key only when it is present, so absent keys keep their earlier values. getJSON writes all five
 * fields from the current state.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class City implements Parser {
	private final String ID = "Id";
	private final String NAME = "Name";
	private final String STATE = "State";
	private final String LATITUDE = "Latitude";
	private final String LONGITUDE = "Longitude";

	private int id;
	private String name;
	private String state;
	private double latitude;
	private double longitude;

	public City() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void parse(JSONObject json) {
		if (json != null) {
			// All five reads share one try block. If one value can't be converted, the exception
			// is printed and every key after it in this order is skipped, while the keys read
			// before it keep their new values. For example, a Longitude of "x" still sets Id, Name
			// and State but leaves both coordinates unchanged.
			try {
				if (json.has(ID)) {
					id = json.getInt(ID);
				}
				if (json.has(NAME)) {
					name = json.getString(NAME);
				}
				if (json.has(STATE)) {
					state = json.getString(STATE);
				}
				if (json.has(LONGITUDE)) {
					longitude = json.getDouble(LONGITUDE);
				}
				if (json.has(LATITUDE)) {
					latitude = json.getDouble(LATITUDE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Coordinates never set stay at 0.0, so an unparsed city serializes at latitude 0, longitude
	 * 0.
	 */
	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put(ID, id);
			result.put(NAME, name);
			result.put(STATE, state);
			result.put(LATITUDE, latitude);
			result.put(LONGITUDE, longitude);
		} catch (JSONException e) {
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;
	}

	public String toString() {
		return getJSON().toString();
	}
}
