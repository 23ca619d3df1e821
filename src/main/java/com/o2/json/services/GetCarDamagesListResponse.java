/*
 * Holds damage records parsed from a JSON array, with error objects routed separately to the
 * superclass parser through parseError.
 */
package com.o2.json.services;

import com.o2.json.services.objects.CarDamage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCarDamagesListResponse extends ServerResponse {
	
	List<CarDamage> listItems = new ArrayList<CarDamage>();
	
	public void parseError(JSONObject element){
		super.parse(element);
	}

	/**
	 * items must be non-null; each entry becomes a CarDamage appended to the list, with null
	 * passed on for non-object entries.
	 */
	public void parse(JSONArray items) {
		int length = items.length();
		for(int i = 0; i < length; i++){
			JSONObject toParse = items.optJSONObject(i);
			CarDamage newItem = new CarDamage();
			newItem.parse(toParse);
			this.listItems.add(newItem);
		}
		
	}

	public List<CarDamage> getCarDamagesList() {
		return listItems;
	}

	public void setCarDamagesList(List<CarDamage> list) {
		this.listItems = list;
	}
}
