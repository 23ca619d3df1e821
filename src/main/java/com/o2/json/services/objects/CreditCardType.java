package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONObject;

/**
 * The card type given under "CreditCardList" in the text bundle: a code and its name.
 */
public class CreditCardType implements Parser {
	private final String ID = "Id";
	private final String NAME = "Name";

	private String id;
	private String name;

	public CreditCardType() {

	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			id = element.optString(ID);
			name = element.optString(NAME);
		}
	}
}
