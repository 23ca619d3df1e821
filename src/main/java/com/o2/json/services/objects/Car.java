/*
 * Represents one car: its station, category, model and color as nested objects, plus its year,
 * plate, kilometers, id and fuel level. The nested objects are created with the Car, so parse
 * fills them in place and getJSON can call their getJSON without null checks. parse(String) turns
 * text into a JSONObject first, and toString returns the getJSON text.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Car implements Parser, JSONBuilder {

	private String STATION = "Station";
	private String YEAR = "Year";
	private String LICENCEPLATES = "LicencePlates";
	private String CATEGORY = "Category";
	private String MODEL = "Model";
	private String KILOMETERS = "Kilometers";
	private String ID = "Id";
	private String FUEL = "Fuel";
	private String COLOR = "Color";
	
	private Station station = new Station(); //": Station,
	private int year; //": "Year",
	private String licencePlates; //": "string",
	private Category category = new Category(); //": Category,
	private Model model = new Model(); //": Model,
	private int kilometers; //": "int",
	private int id; //": "int", // (identificador del coche)
	private int fuel; //": "int",
	private Color color = new Color(); //": Color
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject data = new JSONObject();
		try {
			// Every key is written. Integers appear as 0 when never set, and licencePlates is
			// dropped while it is still null.
			data.put(STATION, this.station.getJSON());
			data.put(YEAR, this.year);
			data.put(LICENCEPLATES, this.licencePlates);
			data.put(CATEGORY, this.category.getJSON());
			data.put(MODEL, this.model.getJSON());
			data.put(KILOMETERS, this.kilometers);
			data.put(ID, this.id);
			data.put(FUEL, this.fuel);
			data.put(COLOR, this.color.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			data = new JSONObject();
		}
		return data;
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
			// If a nested object is missing from the input, the current one stays in place with
			// whatever it already held.
			JSONObject station = element.optJSONObject(this.STATION);
			if(station != null){
				this.station.parse(station);
			}
			// The opt getters never throw, so one bad value cannot stop the rest. For example,
			// parsing {"Year":2015,"Kilometers":"x"} sets year to 2015 and kilometers to 0 because
			// the text is not a number; it also sets id and fuel to 0 and licencePlates to an
			// empty string.
			this.year = element.optInt(this.YEAR);
			this.licencePlates = element.optString(this.LICENCEPLATES);
			
			JSONObject category = element.optJSONObject(this.CATEGORY);
			if(category != null) {
				this.category.parse(category);
			}
			
			JSONObject model = element.optJSONObject(this.MODEL);
			if(model != null) {
				this.model.parse(model);
			}
			
			this.kilometers = element.optInt(this.KILOMETERS);
			this.id = element.optInt(this.ID);
			this.fuel = element.optInt(this.FUEL);
			JSONObject color = element.optJSONObject(this.COLOR);
			if(color != null) {
				this.color.parse(color);
			}
		}
	}

	/**
	 * The getters return the held instances, so changes made through them show up in the next
	 * getJSON.
	 */
	public Station getStation() {
		return station;
	}
	public void setStation(Station station) {
		this.station = station;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public String getLicencePlates() {
		return licencePlates;
	}
	public void setLicencePlates(String licencePlates) {
		this.licencePlates = licencePlates;
	}
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	public Model getModel() {
		return model;
	}
	public void setModel(Model model) {
		this.model = model;
	}
	public int getKilometers() {
		return kilometers;
	}
	public void setKilometers(int kilometers) {
		this.kilometers = kilometers;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFuel() {
		return fuel;
	}
	public void setFuel(int fuel) {
		this.fuel = fuel;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
}
