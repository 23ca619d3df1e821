/*
 * Reads a StationsList array into City objects and writes them back under the same key. Each array
 * element goes through City.parse and is appended to cityList.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList implements Parser {
	public final String STATIONSLIST = "StationsList";
	List<City> cityList;

	public CityList() {
		cityList = new ArrayList<City>();
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	/**
	 * Malformed text falls back to an empty object, so parse(JSONObject) still runs but adds
	 * nothing.
	 */
	public void parse(String element) {
		JSONObject json;
		try {
			json = new JSONObject(element);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		parse(json);
	}

	@Override
	public void parse(JSONObject json) {
		if (json != null) {
			JSONArray jsonArray = json.optJSONArray(STATIONSLIST);
			if (jsonArray != null) {
				int lenght = jsonArray.length();
				for (int i = 0; i < lenght; i++) {
					City city = new City();
					// A non-object element yields null here, which City.parse ignores, so a City
					// with default values is still appended. Parsing again appends to the existing
					// entries.
					city.parse(jsonArray.optJSONObject(i));
					cityList.add(city);
				}
			}
		}
	}

	public int length() {
		return cityList.size();
	}

	/**
	 * The array is built before the try, so only the final put can fail; on failure the result is
	 * an empty object.
	 */
	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		JSONArray itemsList = new JSONArray();
		for (City item : cityList) {
			itemsList.put(item.getJSON());
		}
		try {
			result.put(STATIONSLIST, itemsList);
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
