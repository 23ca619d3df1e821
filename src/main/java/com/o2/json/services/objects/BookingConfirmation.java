/*
 * Models a booking confirmation from a server: the user, the booked car, the booking number, the
 * begin, end and creation dates, an id and a tariff. It extends ServerResponse, and the parent's
 * parse runs on the same JSON object before these fields are read. The string parse wraps text
 * into a JSONObject first. getJSON rebuilds the booking fields from each part's own getJSON.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;
import com.o2.json.services.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingConfirmation extends ServerResponse implements Parser, JSONBuilder {

	private String USER = "User";
	private String BOOKEDCAR = "BookedCar";
	private String BOOKINGNUMBER = "BookingNumber";
	private String DATEBEGIN = "DateBegin";
	private String DATEEND = "DateEnd";
	private String CREATIONDATE = "CreationDate";
	private String ID = "Id";
	private String TARIFF = "Tariff";
	
	private User user;
	private BookedCar bookedCar;
	private String bookingNumber; //": "string",
	private String dateBegin; //": "datetime",
	private String dateEnd; //": "datetime",
	private String creationDate; //": "datetime",
	private String id; //": "string",
	/**
	 * Created up front, so getJSON can call tariff.getJSON without the null checks used for user
	 * and bookedCar.
	 */
	private Tariff tariff = new Tariff();
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject data = new JSONObject();
		try {
			// A user or booked car that was never set is left out, as put drops a null value.
			data.put(USER, this.user != null ? this.user.getJSON() : null);
			data.put(BOOKEDCAR, this.bookedCar != null ? this.bookedCar.getJSON() : null);
			data.put(BOOKINGNUMBER, this.bookingNumber);
			data.put(DATEBEGIN, this.dateBegin);
			data.put(DATEEND, this.dateEnd);
			data.put(CREATIONDATE, this.creationDate);
			data.put(ID, this.id);
			// Only the booking's own keys are written; this method adds nothing from
			// ServerResponse.
			data.put(TARIFF, this.tariff.getJSON());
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
		// The parent's parse runs before the null check, so it receives a null element too.
		super.parse(element);
		if(element != null) {
			JSONObject user = element.optJSONObject(this.USER);
			if(user != null){
				// Existing User and BookedCar instances are parsed into rather than replaced, so
				// references handed out by the getters stay current.
				if(this.user == null) {
					this.user = new User();
				}
				this.user.parse(user);
			}
			JSONObject bookedCar = element.optJSONObject(this.BOOKEDCAR);
			if(bookedCar != null) {
				if(this.bookedCar == null){
					this.bookedCar = new BookedCar();		
				}
				this.bookedCar.parse(bookedCar);
			}
			// optString turns a missing key into an empty string that overwrites the previous
			// value. For example, parsing {"BookingNumber":"B1"} sets bookingNumber to "B1" and
			// sets dateBegin, dateEnd, creationDate and id to empty strings.
			this.bookingNumber = element.optString(this.BOOKINGNUMBER);
			this.dateBegin = element.optString(this.DATEBEGIN);
			this.dateEnd = element.optString(this.DATEEND);
			this.creationDate = element.optString(this.CREATIONDATE);
			this.id = element.optString(this.ID);
			JSONObject tariff = element.optJSONObject(this.TARIFF);
			if(tariff != null){
				if(this.tariff == null ){
					this.tariff = new Tariff();
				}
				this.tariff.parse(tariff);
			}
		}
	}

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public BookedCar getBookedCar() {
		return bookedCar;
	}
	public void setBookedCar(BookedCar bookedCar) {
		this.bookedCar = bookedCar;
	}
	public String getBookingNumber() {
		return bookingNumber;
	}
	public void setBookingNumber(String bookingNumber) {
		this.bookingNumber = bookingNumber;
	}
	public String getDateBegin() {
		return dateBegin;
	}
	public void setDateBegin(String dateBegin) {
		this.dateBegin = dateBegin;
	}
	public String getDateEnd() {
		return dateEnd;
	}
	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Tariff getTariff() {
		return tariff;
	}
	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}
}
