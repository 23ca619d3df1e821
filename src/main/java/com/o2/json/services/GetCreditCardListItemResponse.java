package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One saved card of the user, in the login reply's CreditCardList and in the card calls'
 * ResObject. Number is the masked number as shown. getJSON writes the keys parse reads, so the
 * card survives the stored login information.
 */
public class GetCreditCardListItemResponse implements Parser, JSONBuilder {
	private final String ID = "Id";
	private final String ALIAS = "Alias";
	private final String CARD_TYPE = "CardType";
	private final String NUMBER = "Number";

	private int id;
	private String alias;
	private String cardType;
	private String number;

	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(ID, id);
			object.put(ALIAS, alias);
			object.put(CARD_TYPE, cardType);
			object.put(NUMBER, number);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	@Override
	public void parse(String element) {
		try {
			parse(new JSONObject(element));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			id = element.optInt(ID);
			alias = element.optString(ALIAS);
			cardType = element.optString(CARD_TYPE);
			number = element.optString(NUMBER);
		}
	}

	public int getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public String getCardType() {
		return cardType;
	}

	public String getNumber() {
		return number;
	}
}
