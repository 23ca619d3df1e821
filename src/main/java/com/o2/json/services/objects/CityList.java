package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cities are read from and written to the StationsList key.
 */
public class CityList implements Parser {
	public final String STATIONSLIST = "StationsList";
	List<City> stationList;

	public CityList() {
		stationList = new ArrayList<City>();
	}

	public List<City> getCityList() {
		return stationList;
	}

	public void setCityList(List<City> stationList) {
		this.stationList = stationList;
	}

	/**
	 * Unparseable text falls back to an empty object, so the list is left unchanged rather than
	 * cleared.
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
				// Cities are appended, so a second parse adds to the list. A non-object element
				// still adds a City with default fields, since City.parse ignores null.
				for (int i = 0; i < lenght; i++) {
					City station = new City();
					station.parse(jsonArray.optJSONObject(i));
					stationList.add(station);
				}
			}
		}
	}

	public int length() {
		return stationList.size();
	}

	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		JSONArray itemsList = new JSONArray();
		for (City item : stationList) {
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
