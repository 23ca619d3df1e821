/*
 * Converts one car valuation entry between org.json objects and Java fields, in both directions.
 * The nested Station, Car, Valuation and Tariff objects are created before any parse. parse fills
 * them in place, and getJSON calls getJSON on each of them without a null check. parse(String)
 * turns text into a JSONObject and hands it to parse(JSONObject). getJSON builds the reverse
 * mapping, and toString prints its result.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarValuationListChild implements Parser, JSONBuilder {
	private String CHECKOUTSTATION = "CheckOutStation";
	private Station checkOutStation;

	private Station checkInStation;

	private String BOOKEABLE = "Bookeable";
	private boolean bookeable;

	private String INVENTORYLIST = "InventoryList";
	/**
	 * Starts empty and is never cleared here: parse appends one entry per array element, so
	 * parsing two replies into the same object leaves the entries of both.
	 */
	private List<InventoryListChild> inventoryList = new ArrayList<InventoryListChild>();

	private String CAR = "Car";

	private Car car = new Car();

	private String CHECKINSTATION = "CheckInStation";

	private String VALUATION = "Valuation";
	private Valuation valuation;

	private String ID = "Id";
	private String id;
	private String TARIFF = "Tariff";
	private Tariff tariff;

	public CarValuationListChild() {
		checkOutStation = new Station();
		checkInStation = new Station();
		valuation = new Valuation();
		tariff = new Tariff();
	}

	public String toString() {
		return getJSON().toString();
	}

	/**
	 * If any put throws JSONException, the partly built object is discarded and an empty one is
	 * returned, so callers get either every key or none.
	 */
	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put(CHECKOUTSTATION, checkOutStation.getJSON());
			result.put(BOOKEABLE, bookeable);
			JSONArray inventoryListArray = new JSONArray();
			for (InventoryListChild ilc : inventoryList) {
				inventoryListArray.put(ilc.getJSON());
			}
			result.put(INVENTORYLIST, inventoryListArray);
			result.put(CAR, car.getJSON());
			result.put(CHECKINSTATION, checkInStation.getJSON());
			result.put(VALUATION, valuation.getJSON());
			// With org.json, putting a null value removes the key instead of writing null, so an
			// entry whose id was never set has no Id member.
			result.put(ID, id);
			result.put(TARIFF, tariff.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;
	}

	@Override
	public void parse(String element) {
		JSONObject json;
		try {
			json = new JSONObject(element);
			parse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		// A null element changes nothing. Each nested object is parsed only when its key holds an
		// object, so a missing or non-object value keeps the existing instance and its earlier
		// values.
		if (element != null) {
			JSONObject jsonObject = element.optJSONObject(CHECKOUTSTATION);
			if (jsonObject != null) {
				checkOutStation.parse(jsonObject);
			}
			// A missing Bookeable sets the field to false, overwriting any earlier value.
			bookeable = element.optBoolean(BOOKEABLE);

			JSONArray jsonArray = element.optJSONArray(INVENTORYLIST);
			if (jsonArray != null) {
				int lenght = jsonArray.length();
				for (int i = 0; i < lenght; i++) {
					InventoryListChild ilc = new InventoryListChild();
					// A non-object array element is passed on as null, and the child is still
					// added, so an array of 3 elements adds 3 entries.
					ilc.parse(jsonArray.optJSONObject(i));
					inventoryList.add(ilc);
				}
			}

			jsonObject = element.optJSONObject(CAR);
			if (jsonObject != null) {
				car.parse(jsonObject);
			}

			jsonObject = element.optJSONObject(CHECKINSTATION);
			if (jsonObject != null) {
				checkInStation.parse(jsonObject);
			}

			jsonObject = element.optJSONObject(VALUATION);
			if (jsonObject != null) {
				valuation.parse(jsonObject);
			}
			// Unlike the nested objects, a missing Id overwrites id with the library's default
			// instead of keeping the old value.
			id = element.optString(ID);

			jsonObject = element.optJSONObject(TARIFF);
			if (jsonObject != null) {
				tariff.parse(jsonObject);
			}
		}

	}

	public Station getCheckOutStation() {
		return checkOutStation;
	}

	/**
	 * Must not be null, because getJSON calls getJSON on this station unconditionally; the same
	 * holds for the other nested-object setters below.
	 */
	public void setCheckOutStation(Station checkOutStation) {
		this.checkOutStation = checkOutStation;
	}

	public boolean getBookeable() {
		return bookeable;
	}

	public void setBookeable(boolean bookeable) {
		this.bookeable = bookeable;
	}

	/**
	 * Returns the live list, so edits by the caller appear in getJSON, and later parse calls
	 * append to this same list.
	 */
	public List<InventoryListChild> getInventoryList() {
		return inventoryList;
	}

	public void setInventoryList(List<InventoryListChild> inventoryList) {
		this.inventoryList = inventoryList;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public Station getCheckInStation() {
		return checkInStation;
	}

	public void setCheckInStation(Station checkInStation) {
		this.checkInStation = checkInStation;
	}

	public Valuation getValuation() {
		return valuation;
	}

	public void setValuation(Valuation valuation) {
		this.valuation = valuation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Tariff getTariff() {
		return tariff;
	}

	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}

}
