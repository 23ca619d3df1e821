package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one inventory entry to and from JSON. The three nested objects start non-null, so getJSON
 * and parse can use them without checks.
 */
public class InventoryListChild implements Parser, JSONBuilder {
	private String CHECKOUTDATE = "CheckOutDate";
	private String CHECKOUTSTATION = "CheckOutStation";
	private String CAR = "Car";
	private String ID = "Id";
	private String BOOKINGID = "BookingId";
	private String CHECKINDATE = "CheckInDate";
	private String CHECKINSTATION = "CheckInStation";

	
	private String checkOutDate;
	private Station checkOutStation = new Station();
	private Car car = new Car();
	private String id;
	private String bookingId;
	private String checkInDate;
	private Station checkInStation = new Station();
	
	@Override
	public String toString() {
		// Delegates to getJSON, so a put failure prints as an empty object instead of throwing.
		return getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON(){
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key that is put with null, so unset string fields are left out of
			// the output instead of being written as null.
			json.put(this.CHECKOUTDATE,this.checkOutDate);
			json.put(this.CHECKOUTSTATION,this.checkOutStation.getJSON());
			json.put(this.CAR,this.car.getJSON());
			json.put(this.ID,this.id);
			json.put(this.BOOKINGID,this.bookingId);
			json.put(this.CHECKINDATE,this.checkInDate);
			json.put(this.CHECKINSTATION,this.checkInStation.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			// Any put failure discards the fields already written and returns an empty object,
			// never a partial one.
			json = new JSONObject();
		}
		return json;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			// Malformed text is only logged, and every field keeps the value it had before the
			// call.
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			// A missing scalar key still overwrites the field with optString's default, so earlier
			// values do not survive a parse.
			checkOutDate = element.optString(this.CHECKOUTDATE);
			JSONObject checkOutStation = element.optJSONObject(this.CHECKOUTSTATION);
			// Nested objects are parsed into the existing instance, and only when the key holds an
			// object. An absent station keeps its earlier contents.
			if( checkOutStation!=null ) {
				this.checkOutStation.parse(checkOutStation);
			}
			JSONObject car = element.optJSONObject(this.CAR);
			if( car!=null ) {
				this.car.parse(car);
			}
			this.id = element.optString(this.ID);
			this.bookingId = element.optString(this.BOOKINGID);
			this.checkInDate = element.optString(this.CHECKINDATE);
			JSONObject checkInStation = element.optJSONObject(this.CHECKINSTATION);
			if( checkInStation!=null ) {
				this.checkInStation.parse(checkInStation);
			}
		}
	}

	/**
	 * @return the CheckOutDate
	 * CheckOutDate
	 */
	public String getCheckOutDate() {
		return checkOutDate;
	}

	/**
	 * @param checkOutDate is the CheckOutDate to set
	 */
	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	/**
	 * @return the CheckOutStation
	 * CheckOutStation
	 */
	public Station getCheckOutStation() {
		return checkOutStation;
	}

	/**
	 * @param checkOutStation is the CheckOutStation to set
	 */
	public void setCheckOutStation(Station checkOutStation) {
		this.checkOutStation = checkOutStation;
	}

	/**
	 * @return the Car
	 * Car
	 */
	public Car getCar() {
		return car;
	}

	/**
	 * @param car is the Car to set
	 */
	public void setCar(Car car) {
		this.car = car;
	}

	/**
	 * @return the Id
	 * Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id is the Id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the BookingId
	 * BookingId
	 */
	public String getBookingId() {
		return bookingId;
	}

	/**
	 * @param bookingId is the BookingId to set
	 */
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	/**
	 * @return the CheckInDate
	 * CheckInDate
	 */
	public String getCheckInDate() {
		return checkInDate;
	}

	/**
	 * @param checkInDate is the CheckInDate to set
	 */
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	/**
	 * @return the CheckInStation
	 * CheckInStation
	 */
	public Station getCheckInStation() {
		return checkInStation;
	}

	/**
	 * @param checkInStation is the CheckInStation to set
	 */
	public void setCheckInStation(Station checkInStation) {
		this.checkInStation = checkInStation;
	}

	
	
	
}
