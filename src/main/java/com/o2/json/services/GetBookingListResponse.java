/*
 * Collects booking entries from either a JSON array of bookings or a single booking object and
 * serializes them back as a JSON array. Each parse overload appends to the same list without
 * clearing it.
 */
package com.o2.json.services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBookingListResponse extends ServerResponse {


	List<GetBookingListItemResponse> list = new ArrayList<GetBookingListItemResponse>();

	public GetBookingListResponse() {
		super();
	}
	
	
	
	public List<GetBookingListItemResponse> GetBookingList() {
		return list;
	}



	public void setBookingList(List<GetBookingListItemResponse> list) {
		this.list = list;
	}



	/**
	 * The text must be a JSON array; an object here throws, which is printed and leaves the list
	 * unchanged.
	 */
	public void parse(String element){
		try {
			JSONArray obj = new JSONArray(element);
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public void parse(JSONArray element){
		int len = element.length();
        for (int i = 0; i < len; i++) {
        	// Each element is cast to JSONObject, so an array holding a string, number or null
        	// fails with ClassCastException, which is not caught here.
        	JSONObject obj = (JSONObject) element.opt(i);
        	GetBookingListItemResponse booking = new GetBookingListItemResponse();
        	booking.parse(obj);
        	list.add(booking);
        }
	}
	@Override
	public void parse(JSONObject element) {
		// The object first goes to the superclass parser, then is wrapped in a one-element array
		// so it becomes exactly one booking.
		super.parse(element);
		if(element != null){
			JSONArray jArrayObject = new JSONArray();
	        jArrayObject.put(element);
	        int len = jArrayObject.length();
	        for (int i = 0; i < len; i++) {
	        	JSONObject obj = (JSONObject) jArrayObject.opt(i);
	        	GetBookingListItemResponse booking = new GetBookingListItemResponse();
	        	booking.parse(obj);
	        	list.add(booking);
	        }
        }
        
	}

	
	public JSONArray getJSON(){
		JSONArray listArray = new JSONArray();
		for(GetBookingListItemResponse booking : list){
			listArray.put(booking.getJSON());
		}
		return listArray;
	}
	
	public String toString(){
		return this.getJSON().toString();
		
	}

}
