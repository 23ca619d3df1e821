/*
 * Records a damage entry for a car: its own id, the car's id, a nested PieceDamage and a status
 * string. parse fills the integers and the status with opt getters and parses a present
 * PieceDamage into the instance created with the object. getJSON writes all four keys back.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDamage implements Parser, JSONBuilder {

	private String ID = "Id";
	private String CARID = "CarId";
	private String PIECEDAMAGE = "PieceDamage";
	private String STATUS = "Status";
	
	private int id; //1,
	private int carId; //1,
	/**
	 * This instance exists from construction, so getJSON can call its getJSON directly.
	 */
	private PieceDamage pieceDamage = new PieceDamage(); //": PieceDamage
	private String status; //": "string"
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject data = new JSONObject();
		try {
			data.put(ID, this.id);
			data.put(CARID, this.carId);
			data.put(PIECEDAMAGE, this.pieceDamage.getJSON());
			data.put(STATUS, this.status);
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
			// Missing ids read as 0 and a missing Status as an empty string, overwriting earlier
			// values. A missing PieceDamage leaves the old one as it was.
			this.id = element.optInt(this.ID);
			this.carId = element.optInt(this.CARID);
			JSONObject pieceDamage = element.optJSONObject(this.PIECEDAMAGE);
			if(pieceDamage != null) {
				this.pieceDamage.parse(pieceDamage);
			}
			this.status = element.optString(this.STATUS);
		}
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCarId() {
		return carId;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public PieceDamage getPieceDamage() {
		return pieceDamage;
	}
	public void setPieceDamage(PieceDamage pieceDamage) {
		this.pieceDamage = pieceDamage;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
