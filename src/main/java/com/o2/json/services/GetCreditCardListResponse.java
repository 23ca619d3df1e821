/*
 * Parses a credit card list reply into a MessageResponse and a list of card items, and writes them
 * back under Message and ResObject. A missing Message object is tolerated here: when it is absent,
 * neither the message nor the cards are read and the list stays as it was.
 */
package com.o2.json.services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCreditCardListResponse extends ServerResponse {

	List<GetCreditCardListItemResponse> list;

	private static String MESSAGE = "Message";
	private static String RES_OBJECT = "ResObject";
	
	MessageResponse message;

	public GetCreditCardListResponse() {
		list = new ArrayList<GetCreditCardListItemResponse>();
		message = new MessageResponse();
	}
	

	/**
	 * Returns the live list, not a copy. After setCreditCardList, later parse calls append to the
	 * list the caller supplied.
	 */
	public List<GetCreditCardListItemResponse> GetCreditCardList(){
		return list;
	}
	
	public void setCreditCardList(List<GetCreditCardListItemResponse> list) {
		this.list = list;
	}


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
			super.parse(element);
			try {
				
				JSONObject jsonMessage = element.optJSONObject(MESSAGE);
				if(jsonMessage != null){
					message.parse(jsonMessage);
					// ResObject is required only once Message is present. If it is missing,
					// JSONException leaves the message parsed and no cards added.
					JSONArray jArrayObject = element.getJSONArray(RES_OBJECT);
					int lenght = jArrayObject.length();
					// Cards are appended, so repeated parses into one instance accumulate entries.
					for (int i = 0; i < lenght; i++) {
						JSONObject obj = (JSONObject) jArrayObject.opt(i);
						GetCreditCardListItemResponse card = new GetCreditCardListItemResponse();
						card.parse(obj);
						list.add(card);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject getJSON() {
		JSONObject element = new JSONObject();
		try {
			element.put(MESSAGE, message.getJSON());
			JSONArray listArray = new JSONArray();
			for (GetCreditCardListItemResponse card : list) {
				listArray.put(card.getJSON());
			}
			element.put(RES_OBJECT, listArray);
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
		return element;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}
}
