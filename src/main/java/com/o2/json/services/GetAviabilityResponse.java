/*
 * Models an availability answer: two dates, a nested tariff, a previous total and a list of car
 * valuations, converted to and from JSON. parse first passes the object to the superclass parser,
 * then reads its own keys, delegating the Tariff and each list entry to their own parse and
 * getJSON. The tariff instance and the list are created with the response and filled in place, so
 * repeated parses append to the same list.
 */
package com.o2.json.services;

import com.o2.json.Parser;
import com.o2.json.services.objects.CarValuationListChild;
import com.o2.json.services.objects.Tariff;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAviabilityResponse extends ServerResponse implements Parser, JSONBuilder {
	/**Tags*/
	private String CHECKOUTDATE = "CheckOutDate";
	private String CHECKINDATE = "CheckInDate";
	private String TARIFF = "Tariff";
	private String OLDTOTAL = "OldTotal";
	private String CARVALUATIONLIST = "CarValuationList";		
	private String checkInDate;
	private String checkOutDate;
	/**
	 * Created eagerly so getJSON can call tariff.getJSON even when no Tariff key was parsed.
	 */
	private Tariff tariff = new Tariff();
	private double oldTotal;
	private List<CarValuationListChild> carValuationList = new ArrayList<CarValuationListChild>();


	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(CHECKOUTDATE, checkOutDate);
			json.put(CHECKINDATE, checkInDate);
			json.put(TARIFF, tariff.getJSON());
			// oldTotal is 0 after parsing a body without OldTotal.
			json.put(OLDTOTAL, oldTotal);
			// Children are serialized in list order; an empty list still yields an empty
			// CarValuationList array.
			JSONArray carValuationListArray = new JSONArray();
			for(CarValuationListChild carValuationSubChild : carValuationList){
				carValuationListArray.put(carValuationSubChild.getJSON());
			}
			json.put(CARVALUATIONLIST, carValuationListArray);
			
		} catch (JSONException e) {
			json = new JSONObject();
			e.printStackTrace();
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
		super.parse(element);
		JSONObject tariffJson = null ;
		if(element != null){
			checkOutDate = element.optString(CHECKOUTDATE);
			checkInDate = element.optString(CHECKINDATE);
			tariffJson = element.optJSONObject(TARIFF);	
			// A missing or non-object Tariff leaves the current tariff untouched rather than
			// resetting it.
			if(tariffJson != null){
				tariff.parse(tariffJson);	
			}
			oldTotal = element.optDouble(OLDTOTAL, 0);
			// Entries are appended, not replaced: parsing two bodies with 2 and 3 valuations
			// leaves 5 in the list. optJSONObject gives null for a non-object entry, and that null
			// is passed on to the child's parse.
			JSONArray carValuationList = element.optJSONArray(CARVALUATIONLIST);
			if(carValuationList != null){
				int length = carValuationList.length();
				for(int i = 0; i < length; i++){
					CarValuationListChild carValuationListItem = new CarValuationListChild();
					carValuationListItem.parse(carValuationList.optJSONObject(i));
					this.carValuationList.add(carValuationListItem);
				}
			}
		}
		
	}
	


	public String getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}


	public String getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public Tariff getTariff() {
		return tariff;
	}

	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}



	public double getOldTotal() {
		return oldTotal;
	}



	public void setOldTotal(double oldTotal) {
		this.oldTotal = oldTotal;
	}

	public List<CarValuationListChild> getCarValuationList() {
		return carValuationList;
	}

	public void setCarValuationList(List<CarValuationListChild> carValuationList) {
		this.carValuationList = carValuationList;
	}

}
