/*
 * Describes a booked rental: pick-up and drop-off stations and dates, a tariff and a car
 * valuation. parse(String) turns text into a JSONObject and hands it to parse(JSONObject), which
 * sets the date strings directly and passes each nested object to that object's own parse. getJSON
 * reverses the process by asking each nested part for its JSON. Nested fields start null and are
 * created on the first parse that finds them, so getJSON has to cope with any of them being
 * absent.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class BookedCar implements Parser, JSONBuilder {

	private String CHECKOUTSTATION = "CheckOutStation";
	private String CHECKOUTDATE = "CheckOutDate";
	private String CHECKINDATE = "CheckInDate";
	private String TARIFF = "Tariff";
	private String CHECKINSTATION = "CheckInStation";
	private String CARVALUATION = "CarValuation";
	
	private Station checkOutStation; //": Station,
	private String checkOutDate; //": "datetime",
	private String checkInDate; //": "datetime",
	private Tariff tariff; //": Tariff,
	private Station checkInStation; //": Station,
	private CarValuation carValuation; //": CarValuation
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject data = new JSONObject();
		try {
			// A nested object that was never set is left out, as put drops a null value.
			data.put(CHECKOUTSTATION, this.checkOutStation != null ? this.checkOutStation.getJSON() : null);
			data.put(CHECKOUTDATE, this.checkOutDate);
			data.put(CHECKINDATE, this.checkInDate);
			data.put(TARIFF, this.tariff != null ? this.tariff.getJSON() : null);
			data.put(CHECKINSTATION, this.checkInStation != null ? this.checkInStation.getJSON() : null);
			data.put(CARVALUATION, this.carValuation != null ? this.carValuation.getJSON() : null);
		} catch (JSONException e) {
			e.printStackTrace();
			data = new JSONObject();
		}
		return data;
	}
	
	@Override
	public void parse(String element) {
		// Malformed text is only logged, and every field stays as it was.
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
			// optJSONObject returns null for a missing key or a value that is not an object; in
			// that case any existing station is kept untouched.
			JSONObject checkOutStation = element.optJSONObject(this.CHECKOUTSTATION);
			if(checkOutStation != null) {
				// An existing Station is reused, so a caller holding the object from
				// getCheckOutStation sees it updated in place.
				if(this.checkOutStation == null){
					this.checkOutStation = new Station();
				}
				this.checkOutStation.parse(checkOutStation);
			}
			// Dates are kept as raw strings. optString returns an empty string for a missing key,
			// so a later parse without CheckOutDate overwrites the earlier date. Nested objects
			// behave differently and keep their old values when missing.
			this.checkOutDate = element.optString(this.CHECKOUTDATE);
			this.checkInDate = element.optString(this.CHECKINDATE);
			JSONObject tariff = element.optJSONObject(this.TARIFF );
			if(tariff != null) {
				if(this.tariff == null){
					this.tariff = new Tariff();
				}
				this.tariff.parse(tariff);
			}
			JSONObject checkInStation = element.optJSONObject(this.CHECKINSTATION);
			if(checkInStation != null) {
				if(this.checkInStation == null){
					this.checkInStation = new Station();
				}
				this.checkInStation.parse(checkInStation);
			}
			JSONObject carValuation = element.optJSONObject(this.CARVALUATION);
			if(carValuation != null) {
				if(this.carValuation == null){
					this.carValuation = new CarValuation();
				}
				this.carValuation.parse(carValuation);
			}
		}
	}

	public Station getCheckOutStation() {
		return checkOutStation;
	}
	public void setCheckOutStation(Station checkOutStation) {
		this.checkOutStation = checkOutStation;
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
	public Station getCheckInStation() {
		return checkInStation;
	}
	public void setCheckInStation(Station checkInStation) {
		this.checkInStation = checkInStation;
	}
	public CarValuation getCarValuation() {
		return carValuation;
	}
	public void setCarValuation(CarValuation carValuation) {
		this.carValuation = carValuation;
	}
}
