package com.o2.json.services.objects;

import com.o2.json.services.JSONBuilder;
import com.o2.json.services.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user or company document: its type, its review status (P, E, U, V, R or C) and the id of
 * its stored image. Also the reply to an upload, hence the ServerResponse base.
 */
public class Document extends ServerResponse implements JSONBuilder {
	private final String ID = "Id";
	private final String STATUS = "Status";
	private final String DOCUMENTTYPE = "DocumentType";

	private int id;
	private String status;
	/**
	 * Created up front and filled in place.
	 */
	private DocumentType documentType = new DocumentType();

	public Document() {
		super();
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
		super.parse(element);
		if (element != null) {
			id = element.optInt(ID);
			status = element.optString(STATUS);
			JSONObject type = element.optJSONObject(DOCUMENTTYPE);
			if (type != null) {
				documentType.parse(type);
			}
		}
	}

	/**
	 * Only the document's own keys are written, not the fault keys.
	 */
	@Override
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(ID, id);
			json.put(STATUS, status);
			json.put(DOCUMENTTYPE, documentType.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	public int getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public DocumentType getDocumentType() {
		return documentType;
	}
}
