/*
 * Builds the JSON body of the CreateCreditCard call from the card fields given through the
 * setters. getJSON reads them on each call and toString returns its text, so the setters can come
 * in any order as long as they all come before the body is taken. Every card field is a String, so
 * a number, CVC or month such as 07 goes out as typed, with its leading zero kept. A field never
 * set is null and its key is left out, because JSONObject.put removes a key whose value is null.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CreateCreditCard call: the bank and the card data as typed. Card data goes over HTTPS, like
 * PayMembershipRequest. The reply is read as a GetCreditCardListResponse.
 */
public class CreateCreditCardRequest extends Request {
	private final String METHOD = "CreateCreditCard";
	private final String FUNCTION = "Function";
	private final String SESSIONID = "SessionId";
	private final String VERSION = "Version";
	private final String BANK_ID = "BankId";
	private final String BANK_NAME = "BankName";
	private final String CARD_CVC = "CardCVC";
	private final String CARD_NAME = "CardName";
	private final String CARD_NUMBER = "CardNumber";
	private final String CARD_TYPE = "CardType";
	private final String CARD_EXPIRATION_MONTH = "CardExpirationMonth";
	private final String CARD_EXPIRATION_YEAR = "CardExpirationYear";

	private String sessionId;
	private String bankId;
	private String bankName;
	private String cardCVC;
	private String cardName;
	private String cardNumber;
	private String cardType;
	private String cardExpirationMonth;
	private String cardExpirationYear;

	public CreateCreditCardRequest() {
		// Unlike GetDocumentListRequest, this request turns on the inherited HTTPS flag before any
		// field is set.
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
			object.put(BANK_ID, bankId);
			object.put(BANK_NAME, bankName);
			object.put(CARD_CVC, cardCVC);
			object.put(CARD_NAME, cardName);
			object.put(CARD_NUMBER, cardNumber);
			object.put(CARD_TYPE, cardType);
			object.put(CARD_EXPIRATION_MONTH, cardExpirationMonth);
			object.put(CARD_EXPIRATION_YEAR, cardExpirationYear);
			// The caller sets no version, so 0 is sent, as GetCreditCardListRequest does.
			object.put(VERSION, 0);
		} catch (JSONException e) {
			e.printStackTrace();
			// An empty object replaces the partial one, so a failure never sends card data without
			// its Function.
			object = new JSONObject();
		}
		return object;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCardCVC(String cardCVC) {
		this.cardCVC = cardCVC;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCardExpirationMonth(String cardExpirationMonth) {
		this.cardExpirationMonth = cardExpirationMonth;
	}

	public void setCardExpirationYear(String cardExpirationYear) {
		this.cardExpirationYear = cardExpirationYear;
	}
}
