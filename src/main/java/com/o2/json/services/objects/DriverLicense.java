/*
 * Maps driver's licence details, all held as text, to and from an org.json object. The key names
 * are public fields, so other code can read the same strings.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverLicense implements Parser {
	public final String LICENSE_TYPE = "LicenseType";
	public final String NUMBER = "Number";
	public final String ISSUED_PLACE = "IssuedPlace";
	public final String EXPIRATION_DATE = "ExpirationDate";

	private String licenseType;
	private String number;
	private String issuedPlace;
	/**
	 * Kept as the raw string from the JSON, with no date parsing or validation.
	 */
	private String expirationDate;

	@Override
	public String toString() {
		return getJSON().toString();
	}

	/**
	 * A JSONException drops the partial result and returns an empty object. Fields that are null
	 * are left out, because org.json's put removes a key whose value is null.
	 */
	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put(LICENSE_TYPE, licenseType);
			result.put(NUMBER, number);
			result.put(ISSUED_PLACE, issuedPlace);
			result.put(EXPIRATION_DATE, expirationDate);
		} catch (JSONException e) {
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;

	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIssuedPlace() {
		return issuedPlace;
	}

	public void setIssuedPlace(String issuedPlace) {
		this.issuedPlace = issuedPlace;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	@Override
	public void parse(JSONObject json) {
		// A null json changes nothing. Otherwise every field is overwritten, and a missing key
		// gives the library default instead of keeping the old value.
		if (json != null) {
			licenseType = json.optString(LICENSE_TYPE);
			number = json.optString(NUMBER);
			issuedPlace = json.optString(ISSUED_PLACE);
			expirationDate = json.optString(EXPIRATION_DATE);
		}

	}

}
