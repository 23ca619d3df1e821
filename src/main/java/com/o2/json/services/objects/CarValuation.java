/*
 * Combines a car offer: whether it can be booked, an inventory list, the car, its id, a tariff and
 * a valuation. parse(String) wraps text into a JSONObject. parse(JSONObject) builds the list from
 * the array items and creates each nested object only when its key appears. getJSON serialises
 * each part back and always includes the inventory array.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarValuation implements Parser, JSONBuilder {

	private String BOOKEABLE = "Bookeable";
	private String INVENTORYLIST = "InventoryList";
	private String CAR = "Car";
	private String ID = "Id";
	private String TARIFF = "Tariff";
	private String VALUATION = "Valuation";
	
	private boolean bookeable;
	/**
	 * Starts null and is created by the first parse that finds an InventoryList array.
	 */
	private List<InventoryListChild> inventoryList;
	private Car car;
	private int id;
	private Tariff tariff;
	private Valuation valuation;
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(BOOKEABLE, this.bookeable);
			// A list that was never set is written as an empty array rather than left out, so the
			// key is always present.
			JSONArray inventoryListArray = new JSONArray();
			if(inventoryList != null) {
				for(InventoryListChild inventoryItem : this.inventoryList) {
					inventoryListArray.put(inventoryItem.getJSON());
				}
			}
			json.put(INVENTORYLIST, inventoryListArray);
			// car, tariff and valuation start null; one that was never set is left out.
			json.put(CAR, this.car != null ? this.car.getJSON() : null);
			json.put(ID, this.id);
			json.put(TARIFF, this.tariff != null ? this.tariff.getJSON() : null);
			json.put(VALUATION, this.valuation != null ? this.valuation.getJSON() : null);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void parse(JSONObject element) {
		if(element != null) {
			// optBoolean gives false when the key is absent or not a boolean.
			this.bookeable = element.optBoolean(this.BOOKEABLE);
			JSONArray inventoryList = element.optJSONArray(this.INVENTORYLIST);
			if(inventoryList != null) {
				// New items are appended to the existing list, which is never cleared. Parsing an
				// array of 2 items and then one of 3 leaves 5 items, and a list set through
				// setInventoryList receives them too.
				if(this.inventoryList == null){
					this.inventoryList = new ArrayList<InventoryListChild>();
				}
				int lenght = inventoryList.length();
				for(int i = 0; i< lenght; i++) {
					InventoryListChild inventoryListItem = new InventoryListChild();
					// optJSONObject returns null for an entry that is not an object, and that null
					// is passed on to the child's parse.
					inventoryListItem.parse(inventoryList.optJSONObject(i));
					this.inventoryList.add(inventoryListItem);
				}
			}
			JSONObject car = element.optJSONObject(this.CAR);
			if(car != null){
				// As with tariff and valuation, an existing Car is parsed into in place, and a
				// missing key keeps the old one.
				if(this.car == null){
					this.car = new Car();
				}
				this.car.parse(car);
			}
			this.id = element.optInt(this.ID);
			
			JSONObject tariff = element.optJSONObject(this.TARIFF);
			if(tariff != null) {
				if(this.tariff == null){
					this.tariff = new Tariff();
				}
				this.tariff.parse(tariff);
			}
			JSONObject valuation = element.optJSONObject(this.VALUATION);
			if(valuation != null) {
				if(this.valuation == null){
					this.valuation = new Valuation();
				}
				this.valuation.parse(valuation);
			}
			
			
		}
	}

	public boolean getBookeable() {
		return bookeable;
	}
	public void setBookeable(boolean bookeable) {
		this.bookeable = bookeable;
	}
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Tariff getTariff() {
		return tariff;
	}
	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}

	public Valuation getValuation() {
		return valuation;
	}

	public void setValuation(Valuation valuation) {
		this.valuation = valuation;
	}
	
	
}
