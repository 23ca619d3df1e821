/*
 * Holds the fields of an availability query and converts between them and a flat JSON object keyed
 * by the tag strings below. getJSON writes a fixed Function value plus the fields, and the two
 * parse overloads read the same keys back; the String form builds a JSONObject and hands it to the
 * object form. Failures in either direction are printed and swallowed rather than thrown.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAvailabilityRequest extends Request implements Parser, JSONBuilder {
	/**Tags*/
	private String SESSIONID = "SessionId";
	private String FUNCTION = "Function";
	private String CITY = "City";
	private String CHECKOUTDATE = "CheckOutDate";
	private String CHECKOUTTIME = "CheckOutTime";
	private String CHECKINDATE = "CheckInDate";
	private String CHECKINTIME = "CheckInTime";
	private String CARMODEL = "CarModel";
	private String TARIFFID = "TariffId";
	private String CHECKINSTATION = "CheckInStation";
	private String CHECKOUTSTATION = "CheckOutStation";
	private String MODIFY = "Modify";
	private String MODIFYID = "ModifyId";
	private String VERSION = "Version";
	
	private String carModel;
	private String checkInDate;
	private String checkInStation;
	private String checkOutDate;
	private String checkOutStation;
	private String city;
	private String modify;
	private String modifyId;
	private String sessionId;
	private String tariffId;
	private static final String METHOD = "GetAvailability";


	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METHOD);
			// org.json's put drops a key whose value is null, so fields never set are left out of
			// the output rather than written as null.
			object.put(SESSIONID, sessionId);
			object.put(CITY, city);
			object.put(CHECKOUTDATE, checkOutDate);
			object.put(CHECKINDATE, checkInDate);
			object.put(CARMODEL, carModel);
			object.put(CHECKINSTATION, checkInStation);
			object.put(CHECKOUTSTATION, checkOutStation);
			object.put(TARIFFID, tariffId);

			// Modify and ModifyId are sent only as a pair, and if either is null neither key
			// appears. After parse both hold at least an empty string, so a parsed request always
			// writes the pair.
			if(modify != null && modifyId != null){
				object.put(MODIFY, modify);
				object.put(MODIFYID, modifyId);
			}

		} catch (JSONException e) {
			// On a put failure the partly filled object is discarded and an empty one is returned,
			// so callers get no exception.
			object = new JSONObject();
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parse(String element) {
		try {
			// Malformed text throws here, before any field is touched, so the previous values
			// stay.
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void parse(JSONObject element) {
		// optString yields an empty string for an absent key, so a body without City sets city to
		// "" rather than null, and getJSON then writes City as an empty string.
		if(element != null){
			sessionId = element.optString(SESSIONID);
			city = element.optString(CITY);
			checkOutDate = element.optString(CHECKOUTDATE);
			checkInDate = element.optString(CHECKINDATE);
			carModel = element.optString(CARMODEL);
			modify = element.optString(MODIFY);
			modifyId = element.optString(MODIFYID);
			tariffId = element.optString(TARIFFID);	
			checkOutStation = element.optString(CHECKOUTSTATION);
			checkInStation = element.optString(CHECKINSTATION);
		}
		
	}
	
	

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public String getModify() {
		return modify;
	}

	public void setModify(String modify) {
		this.modify = modify;
	}

	public String getModifyId() {
		return modifyId;
	}

	public void setModifyId(String modifyId) {
		this.modifyId = modifyId;
	}

	public String getTariffId() {
		return tariffId;
	}

	public void setTariffId(String tariffId) {
		this.tariffId = tariffId;
	}

	public String getCheckInStation() {
		return checkInStation;
	}

	public void setCheckInStation(String checkInStation) {
		this.checkInStation = checkInStation;
	}

	public String getCheckOutStation() {
		return checkOutStation;
	}

	public void setCheckOutStation(String checkOutStation) {
		this.checkOutStation = checkOutStation;
	}

}
