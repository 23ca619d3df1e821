/*
 * Holds a postal address with a tax figure and a nested Country, which parse fills from a JSON
 * object and getJSON turns back into one; toString returns that JSON as text. parse overwrites
 * only the fields whose keys are present, so a partial object updates just those fields. getJSON
 * writes every key but leaves out string fields that are still null.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Parser {

	private final String ADDRESS = "Address";
	private final String POSTALCODE = "PostalCode";
	private final String CITY = "City";
	private final String STATE = "State";
	private final String COUNTRY = "Country";
	private final String IVA = "Iva";
	
	private String address; //": "string",
	private String postalCode; //": "string",
	private String city; //": "string",
	private String state; //": "string",
	private Country country = new Country(); //: Country,
	private int iva; //: Int32
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public Country getCountry() {
		return country;
	}
	public void setCountry(Country country) {
		this.country = country;
	}
	public int getIva() {
		return iva;
	}
	public void setIva(int iva) {
		this.iva = iva;
	}
	
	
	@Override
	public void parse(JSONObject element) {
		if(element != null){
			// Keys are read in a fixed order. If getString or getInt throws on an unusable value,
			// fields read before it keep their new values and fields after it are not read.
			try {
				if(element.has(ADDRESS)){
					address = element.getString(ADDRESS);
				}
				if(element.has(POSTALCODE)){
					postalCode = element.getString(POSTALCODE);
				}
				if(element.has(CITY)){
					city = element.getString(CITY);
				}
				if(element.has(STATE)){
					state = element.getString(STATE);
				}
				if(element.has(IVA)){
					iva = element.getInt(IVA);
				}
				if(element.has(COUNTRY)){
					// When a Country key is present, the current Country is replaced by a new
					// instance rather than parsed into in place.
					country = new Country();
					country.parse(element.getJSONObject(COUNTRY));
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public JSONObject getJSON(){
		JSONObject data = new JSONObject();
		try {
			data.put(ADDRESS, this.address);
			data.put(POSTALCODE, this.postalCode);
			data.put(CITY, this.city);
			data.put(STATE, this.state);
			data.put(COUNTRY, this.country.getJSON());
			data.put(IVA, this.iva);
		} catch (JSONException e) {
			e.printStackTrace();
			// The half-built object is discarded here, so callers get either every key or an empty
			// object.
			data = new JSONObject();
		}
		return data;
	}
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
}
