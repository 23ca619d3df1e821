/*
 * Collects Document objects from a server reply that is either an array of documents or a single
 * document object. It writes them back as a bare JSON array. Every parse variant here appends to
 * documentList, and none clears it.
 */
package com.o2.json.services.objects;

import com.o2.json.services.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentList extends ServerResponse  {

	
	
	List<Document> documentList = new ArrayList<Document>();
	



	public List<Document> getDocumentList() {
		return documentList;
	}



	public void setDocumentList(List<Document> documentList) {
		this.documentList = documentList;
	}
	
	
	 /**
	  * Expects array text; malformed text is printed and ignored, and the list is left unchanged.
	  */
	 public void parse(String json) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			 parse(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	 
	
	public void parse(JSONArray json) {
		JSONObject jsonObj;
		// Each array element becomes one Document, appended in array order.
		int lenght = json.length();
		for (int i = 0; i < lenght; i++) {
			jsonObj = (JSONObject) json.opt(i);
			Document doc = new Document();
			doc.parse(jsonObj);
			documentList.add(doc);
		}
	}
	
	public void parse(JSONObject json) {
		super.parse(json);

		if (json != null) {
			// Wraps the single object in a one-element array so that it runs through the same
			// loop, which adds exactly one Document per call.
			JSONArray jArrayObject = new JSONArray();
			jArrayObject.put(json);

			JSONObject jsonObj;
			int lenght = jArrayObject.length();
			for (int i = 0; i < lenght; i++) {
				jsonObj = (JSONObject) jArrayObject.opt(i);
				Document doc = new Document();
				doc.parse(jsonObj);
				documentList.add(doc);
			}
		}
	}
	
	/**
	 * Returns an array, not an object, so the output has no key around the documents.
	 */
	public JSONArray getJSON() {
		JSONArray listDocs = new JSONArray();
		for (Document doc : documentList) {
			listDocs.put(doc.getJSON());
		}
		return listDocs;
	}

	public String toString() {
		return getJSON().toString();
	}
	
	
	
}
