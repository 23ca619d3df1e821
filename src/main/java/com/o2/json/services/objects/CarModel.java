/*
 * Reads a car model's id, name, brand, image and version from a JSON object. Unlike its
 * neighbours, it only parses and has no getJSON or toString.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class CarModel implements Parser {

	/**
	 * The id key is lowercase "id", so an object that spells it "Id" leaves id unchanged.
	 */
	private final String ID = "id";
	private final String NAME = "Name";
	private final String BRAND = "Brand";
	private final String MODEL_VERSION = "ModelVersion";
	private final String IMAGE = "Image";
	
	private int id;
	/**
	 * String fields start empty rather than null, so getters return "" for keys never seen.
	 */
	private String name = "";
	private String brand = "";
	private String image = "";
	private String modelVersion = "";
	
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
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getModelVersion() {
		return modelVersion;
	}
	public void setModelVersion(String modelVersion) {
		this.modelVersion = modelVersion;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
	@Override
	public void parse(JSONObject element) {
		if(element != null) {
			try {
				// Each key is read only when present. If getInt or getString cannot convert a
				// value, it throws and the fields after it in this order are skipped.
				if(element.has(ID)){
					id = element.getInt(ID);
				}
				if(element.has(NAME)){
					name = element.getString(NAME);
				}
				if(element.has(BRAND)){
					brand= element.getString(BRAND);
				}
				if(element.has(IMAGE)){
					image= element.getString(IMAGE);
				}
				if(element.has(MODEL_VERSION)){
					modelVersion= element.getString(MODEL_VERSION);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
