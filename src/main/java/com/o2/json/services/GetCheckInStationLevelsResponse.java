/*
 * Parses a server reply holding a Message object and a ResObject array into a MessageResponse plus
 * a list of check-in station level items, and can rebuild those two keys as JSON. The string parse
 * only wraps the JSONObject parse. That parse lets ServerResponse read the shared fields first,
 * then reads the message, then reads each array entry in order.
 */
package com.o2.json.services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckInStationLevelsResponse extends ServerResponse {

	/**
	 * Entries are appended by parse and never cleared, so parsing twice into one instance
	 * duplicates them.
	 */
	List<GetCheckInStationLevelsResponseItem> list;

	private static String MESSAGE = "Message";
	private static String RES_OBJECT = "ResObject";
	
	MessageResponse message;

	public GetCheckInStationLevelsResponse() {
		list = new ArrayList<GetCheckInStationLevelsResponseItem>();
		message = new MessageResponse();
	}

	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			super.parse(element);
			try {
				// A missing Message key throws here, so nothing below runs and the list stays
				// unchanged. A missing ResObject leaves the message parsed but adds no levels.
				JSONObject jsonMessage = element.getJSONObject(MESSAGE);
				message.parse(jsonMessage);
				JSONArray jArrayObject = element.getJSONArray(RES_OBJECT);
				int lenght = jArrayObject.length();
				for (int i = 0; i < lenght; i++) {
					JSONObject obj = (JSONObject) jArrayObject.opt(i);
					GetCheckInStationLevelsResponseItem level = new GetCheckInStationLevelsResponseItem();
					level.parse(obj);
					list.add(level);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only Message and ResObject are written; the fields read by ServerResponse are not echoed
	 * back.
	 */
	public JSONObject getJSON() {
		JSONObject element = new JSONObject();
		try {
			element.put(MESSAGE, message.getJSON());
			JSONArray listArray = new JSONArray();
			for (GetCheckInStationLevelsResponseItem level : list) {
				listArray.put(level.getJSON());
			}
			element.put(RES_OBJECT, listArray);
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
		return element;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}
	
	public List<GetCheckInStationLevelsResponseItem> getLevels(){
		return this.list;
	}

	public void getLevels(List<GetCheckInStationLevelsResponseItem> list) {
		
	}
}
