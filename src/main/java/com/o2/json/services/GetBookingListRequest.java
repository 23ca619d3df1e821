/*
 * Builds and reads the booking-list query: a session, filter, status, date type, a date range, a
 * tariff and a version. getJSON adds a fixed Function value and writes each field; parse reads the
 * same keys, the String form parsing text and then delegating to the JSONObject form. Errors are
 * printed, not thrown.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBookingListRequest extends Request implements Parser, JSONBuilder {
	/**Tags*/
	private String SESSIONID = "SessionId";
	private String FUNCTION = "Function";
	private String FILTERTYPE = "FilterType";
	private String STATUS = "Status";
	private String DATETYPE = "DateType";
	/**
	 * The checkout date travels as EndDate and the check-in date as BeginDate; keep these pairings
	 * when editing either side.
	 */
	private String CHECKOUT_DATE = "EndDate";
	private String CHECKIN_DATE = "BeginDate";
	private String TARIFFID = "TariffId";
	private String VERSION = "Version";

	/**
	 * Sent as the Function value of every request built here.
	 */
	final private String METHOD = "GetBookingList";
	
	private String sessionId;
	private String filterType;
	private String status;
	private String dateType;
	private String checkOut_Date;
	private String checkIn_Date;
	private String tariffId;
	/**
	 * An int, so it is written as 0 when never set and read as 0 when absent.
	 */
	private int version;

	@Override
	public String toString() {
		return this.getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, this.METHOD);
			object.put(SESSIONID, sessionId);
			object.put(FILTERTYPE, filterType);
			object.put(STATUS, status);
			object.put(DATETYPE, dateType);
			object.put(CHECKOUT_DATE, checkOut_Date);
			object.put(CHECKIN_DATE, checkIn_Date);
			object.put(TARIFFID, tariffId);
			// Null string fields are omitted by put; version is always present.
			object.put(VERSION, version);
		} catch (JSONException e) {
			// Replaces a partly filled object with an empty one on failure.
			object = new JSONObject();
			e.printStackTrace();
		}
		return object;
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
		// optString maps absent keys to empty strings, so a parsed request writes them back as
		// empty values instead of omitting them.
		if(element != null){
			sessionId = element.optString(SESSIONID);
			filterType = element.optString(FILTERTYPE);
			status = element.optString(STATUS);
			dateType = element.optString(DATETYPE);
			checkOut_Date = element.optString(CHECKOUT_DATE);
			checkIn_Date = element.optString(CHECKIN_DATE);
			tariffId = element.optString(TARIFFID);
			version = element.optInt(VERSION);
		}
	}
	

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getCheckOut_Date() {
		return checkOut_Date;
	}

	public void setCheckOut_Date(String checkOut_Date) {
		this.checkOut_Date = checkOut_Date;
	}

	public String getCheckIn_Date() {
		return checkIn_Date;
	}

	public void setCheckIn_Date(String checkIn_Date) {
		this.checkIn_Date = checkIn_Date;
	}

	public String getTariffId() {
		return tariffId;
	}

	public void setTariffId(String tariffId) {
		this.tariffId = tariffId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	
}
