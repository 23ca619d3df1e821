/*
 * Holds a parking station read from a JSON object and written back under the same top-level keys.
 * parse fills only what the object carries: absent strings become empty, absent numbers 0, and a
 * missing or non-object Address or City leaves that nested object as it was. Address and City are
 * filled in place, never replaced, so a reference taken through a getter also sees later parses.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parking station: id, name, telephone, coordinates, address and city. It travels between
 * screens as its JSON text (toString, then parse(String)).
 */
public class Station implements Parser, JSONBuilder {
	private final String ID = "Id";
	private final String NAME = "Name";
	private final String TELEPHONE = "Telephone";
	private final String LATITUDE = "Latitude";
	private final String LONGITUDE = "Longitude";
	private final String ADDRESS = "Address";
	private final String CITY = "City";

	private int id;
	private String name;
	private String telephone;
	private double latitude;
	private double longitude;
	/**
	 * Created up front and filled in place, so callers use them without a null check.
	 */
	private Address address = new Address();
	private City city = new City();

	public Station() {

	}

	@Override
	public void parse(String element) {
		try {
			// Text that is not a JSON object leaves every field as it was; the error is only
			// printed.
			parse(new JSONObject(element));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			id = element.optInt(ID);
			name = element.optString(NAME);
			// A missing key gives an empty string here, not null.
			telephone = element.optString(TELEPHONE);
			// 0, not NaN, when absent: getJSON could not write NaN.
			latitude = element.optDouble(LATITUDE, 0);
			longitude = element.optDouble(LONGITUDE, 0);
			JSONObject addressObj = element.optJSONObject(ADDRESS);
			if (addressObj != null) {
				address.parse(addressObj);
			}
			JSONObject cityObj = element.optJSONObject(CITY);
			if (cityObj != null) {
				city.parse(cityObj);
			}
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(ID, id);
			json.put(NAME, name);
			json.put(TELEPHONE, telephone);
			// Coordinates are written as numbers; a station that was never parsed writes 0 and 0.
			json.put(LATITUDE, latitude);
			json.put(LONGITUDE, longitude);
			json.put(ADDRESS, address.getJSON());
			json.put(CITY, city.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Address getAddress() {
		return address;
	}

	public City getCity() {
		return city;
	}
}
