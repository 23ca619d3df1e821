/*
 * Holds one level entry (id, level, coverage, allowed flag and description) and maps it to and
 * from a flat JSON object. The key names are instance fields filled in by the constructor, so
 * every instance has them before parse or getJSON can run.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckInStationLevelsResponseItem implements Parser, JSONBuilder {

	private int id;
	private int level;
	private int coverage;
	private boolean allowed;
	private String description;

	private String ID;
	private String LEVEL;
	private String COVERAGE;
	private String ALLOWED;
	private String DESCRIPTION;

	public GetCheckInStationLevelsResponseItem() {
		ID = "Id";
		LEVEL = "Level";
		COVERAGE = "Coverage";
		ALLOWED = "Allowed";
		DESCRIPTION = "Description";
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(ID, id);
			object.put(LEVEL, level);
			object.put(COVERAGE, coverage);
			object.put(ALLOWED, allowed);
			object.put(DESCRIPTION, description);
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
			this.id = element.optInt(ID);
			this.level = element.optInt(LEVEL);
			this.coverage = element.optInt(COVERAGE);
			this.allowed = element.optBoolean(ALLOWED, false);
			this.description = element.optString(DESCRIPTION);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCoverage() {
		return coverage;
	}

	public void setCoverage(int coverage) {
		this.coverage = coverage;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
