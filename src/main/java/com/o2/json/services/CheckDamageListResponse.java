/*
 * Holds the reply to CheckDamageList: a MessageResponse under Message and a list of CarDamage
 * entries under ResObject, plus the fault fields parsed by ServerResponse. parse fills both parts
 * from JSON, and getJSON writes them back under the same two keys.
 */
package com.o2.json.services;

import com.o2.json.Parser;
import com.o2.json.services.objects.CarDamage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDamageListResponse extends ServerResponse implements Parser, JSONBuilder{
	
	private String MESSAGE = "Message";
	private String RES_OBJECT = "ResObject";
	
	private MessageResponse message = new MessageResponse();
	
	/**
	 * Package-visible and replaced wholesale by setCarDamagesList; getCarDamagesList returns this
	 * same list object, not a copy.
	 */
	List<CarDamage> listItems = new ArrayList<CarDamage> ();

	@Override
	public String toString() {
		return getJSON().toString();
	}

	/**
	 * Each CarDamage is serialized in list order into a new array; if any put fails, an empty
	 * object is returned.
	 */
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(MESSAGE, getMessage().getJSON());
			
			JSONArray array = new JSONArray();
			for(int i=0;i<listItems.size();i++){
				array.put(listItems.get(i).getJSON());
			}
			object.put(RES_OBJECT, array);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entries are appended to the existing list, so each call adds to whatever earlier calls or
	 * setCarDamagesList left there.
	 */
	public void parse(JSONObject element) {
		if (element != null) {
			super.parse(element);
			// A missing or non-object Message leaves the current MessageResponse as it was.
			JSONObject jsonMessage = element.optJSONObject(MESSAGE);
			if (jsonMessage != null) {
				message.parse(jsonMessage);
			}
			JSONArray jsonArray = element.optJSONArray(RES_OBJECT);
			if(jsonArray != null){
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					// optJSONObject gives null for an element that is not an object, and a
					// CarDamage is still created and added for that position.
					JSONObject toParse = jsonArray.optJSONObject(i);
					CarDamage newItem = new CarDamage();
					newItem.parse(toParse);
					listItems.add(newItem);
				}
			}
		}
	}
	
	public List<CarDamage> getCarDamagesList(){
		return listItems;
	}
	
	public void setCarDamagesList(List<CarDamage> list){
		this.listItems = list;
	}

	public MessageResponse getMessage() {
		return message;
	}

	public void setMessage(MessageResponse message) {
		this.message = message;
	}
}
