/*
 * Reads a ConfirmBooking reply. ServerResponse parsing first fills the fault fields and Result;
 * then a Message object and a ResObject booking confirmation are parsed into their own holders.
 * getJSON writes back only Message and ResObject, not the fault fields.
 */
package com.o2.json.services;

import com.o2.json.Parser;
import com.o2.json.services.objects.BookingConfirmation;

import org.json.JSONException;
import org.json.JSONObject;

public class WConfirmBookingResponse extends ServerResponse implements Parser, JSONBuilder {

	private String MESSAGE = "Message";
	private String RES_OBJECT = "ResObject";
	
	private MessageResponse message;
	private BookingConfirmation resObject;
	
	/**
	 * Both holders exist from construction, so the getters, getJSON and parse find null only if a
	 * setter passes one.
	 */
	public WConfirmBookingResponse(){
		setMessage(new MessageResponse());
		setResObject(new BookingConfirmation());
	}
	
	@Override
	public String toString() {
		return getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(MESSAGE, getMessage().getJSON());
			object.put(RES_OBJECT, getResObject().getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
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
			super.parse(element);
			try {
				// getJSONObject throws when a key is absent or is not an object, and the catch
				// then has ResObject parse the whole reply. If Message was read before ResObject
				// failed, the message keeps its parsed values.
				JSONObject jsonMessage = element.getJSONObject(MESSAGE);
				getMessage().parse(jsonMessage);
				JSONObject jsonObject = element.getJSONObject(RES_OBJECT);
				getResObject().parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				//Checar a fin de cuentas no es mandatorio el message u object.
				getResObject().parse(element);
			}
			
		}		
	}


	public MessageResponse getMessage() {
		return message;
	}

	public void setMessage(MessageResponse message) {
		this.message = message;
	}

	public BookingConfirmation getResObject() {
		return resObject;
	}

	public void setResObject(BookingConfirmation resObject) {
		this.resObject = resObject;
	}

}
