/*
 * Carries a PayMembership call's session, card id, CVC and version. It writes them to JSON with
 * Function set to PayMembership and reads the same keys back in parse. The constructor turns on
 * the inherited useHttps flag.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMembershipRequest extends Request implements Parser, JSONBuilder {
	private final String METHOD = "PayMembership";
	private String SESSIONID = "SessionId";
	private String FUNCTION = "Function";
	private String CARD_ID = "CreditCardId";
	private String CARD_CVC = "Cvc";
	private String VERSION = "Version";

	private String sessionId;
	private String cardId;
	private String cardCvc;
	/**
	 * Primitive, so it is 0 until set, and getJSON always writes Version even if it was never set.
	 */
	private int version;

	public PayMembershipRequest() {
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
			object.put(SESSIONID, sessionId);
			object.put(CARD_ID, cardId);
			object.put(CARD_CVC, cardCvc);
			object.put(VERSION, version);
		} catch (JSONException e) {
			e.printStackTrace();
			// The partly built object is replaced, so a failed build yields {}.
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
			// optString yields "" and optInt yields 0 for missing keys, so a missing or
			// non-numeric Version parses as 0. Function is not read back.
			sessionId = element.optString(SESSIONID);
			cardId = element.optString(CARD_ID);
			cardCvc = element.optString(CARD_CVC);
			version = element.optInt(VERSION);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardCvc() {
		return cardCvc;
	}

	public void setCardCvc(String cardCvc) {
		this.cardCvc = cardCvc;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
