/*
 * Holds the inputs of an OpenContract call (session, card id, CVC and a list of boolean answers)
 * and converts them both ways with JSON. getJSON writes them under fixed keys with Function set to
 * OpenContract, and parse reads the same keys back. The constructor switches on the inherited
 * useHttps flag.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenContractRequest extends Request implements Parser, JSONBuilder {
	
	public final String SESSIONID = "SessionId";
	public final String CREDIT_CARD_ID = "CreditCardId";
	public final String CARD_CVC = "Cvc";
	public final String QUESTION = "Question";
	public final String FUNCTION = "Function";
	public final String OPEN_CONTRACT = "OpenContract";
	
	private String sessionId;
	private String creditCardId;
	private String creditCardCVC;
	private List<Boolean> question;
	
	/**
	 * Starts with an empty answer list so that getJSON and parse can iterate or append without a
	 * null check; they both need a non-null list.
	 */
	public OpenContractRequest(){
		useHttps = true;
		question = new ArrayList<Boolean>();
	}
	
	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject request = new JSONObject();
		try {
			request.put(FUNCTION, OPEN_CONTRACT);
			// org.json drops a key whose value is null, so an unset session, card id or CVC is
			// left out rather than sent as null.
			request.put(SESSIONID, sessionId);
			request.put(CREDIT_CARD_ID, getCreditCardId());
			request.put(CARD_CVC, getCreditCardCvc());
			JSONArray answers = new JSONArray();
			for (Boolean answer : question) {
				answers.put(answer);
			}
			request.put(QUESTION, answers);
		} catch (JSONException e) {
			// A JSONException discards the partly filled object, so callers get {} instead of half
			// a request.
			request = new JSONObject();
			e.printStackTrace();
		}
		return request;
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
			sessionId = element.optString(SESSIONID);
			setCreditCardId(element.optString(CREDIT_CARD_ID));
			setCreditCardCvc(element.optString(CARD_CVC));
			JSONArray questions = element.optJSONArray(QUESTION);
			// Answers are appended to the current list, not swapped in, so parsing into an object
			// that already holds answers keeps the old ones ahead of the new ones.
			if (questions != null) {
				for (int i = 0; i < questions.length(); i ++) {
					boolean answer = false;
					try {
						answer = questions.getBoolean(i);
					} catch (Exception exc) {
						exc.printStackTrace();
					}
					question.add(answer);
				}
			}
			
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCreditCardId() {
		return creditCardId;
	}

	public void setCreditCardId(String creditCardId) {
		this.creditCardId = creditCardId;
	}

	public String getCreditCardCvc() {
		return creditCardCVC;
	}

	public void setCreditCardCvc(String creditCardCVC) {
		this.creditCardCVC = creditCardCVC;
	}

	public List<Boolean> getQuestion() {
		return question;
	}

	public void setQuestion(List<Boolean> question) {
		this.question = question;
	}


}
