/*
 * Holds a ConfirmBooking call's session, car id, card id and CVC. It turns them into JSON with
 * Function set to ConfirmBooking and parses the same keys back. The constructor enables the
 * inherited HTTPS flag. METHOD is public and static, so the function name can be read without an
 * instance.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class WConfirmBookingRequest extends Request implements Parser, JSONBuilder {

	public static final String METHOD = "ConfirmBooking";
	
	private String SESSIONID = "SessionId";
	private String FUNCTION = "Function";
	/**
	 * The carValuationId field is sent and read under the key CarId.
	 */
	private String CARVALUATIONID = "CarId";
	private String CREDITCARDID = "CreditCardId";
	private String CREDITCARDCVC = "Cvc";
	
	private String sessionId;
	private String carValuationId;
	private String creditCardId;
	private String cardCvc;
	
	public WConfirmBookingRequest(){
		useHttps = true;
	}
	
	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METHOD);
			object.put(SESSIONID,sessionId);
			object.put(CARVALUATIONID, carValuationId);
			object.put(CREDITCARDID, creditCardId);
			object.put(CREDITCARDCVC, cardCvc);
		} catch (JSONException e) {
			e.printStackTrace();
			// A put failure makes getJSON return {} rather than a partial request.
			object = new JSONObject();
		}
		return object;
	}

	@Override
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
			// optString turns each missing key into "", so after parse no field is null. Function
			// in the input is ignored.
			sessionId = element.optString(SESSIONID);
			carValuationId = element.optString(CARVALUATIONID);
			creditCardId = element.optString(CREDITCARDID);
			cardCvc = element.optString(CREDITCARDCVC);
		}		
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCarValuationId() {
		return carValuationId;
	}

	public void setCarValuationId(String carValuationId) {
		this.carValuationId = carValuationId;
	}

	public String getCreditCardId() {
		return creditCardId;
	}

	public void setCreditCardId(String creditCardId) {
		this.creditCardId = creditCardId;
	}

	public String getCardCvc() {
		return cardCvc;
	}

	public void setCardCvc(String cardCvc) {
		this.cardCvc = cardCvc;
	}

}
