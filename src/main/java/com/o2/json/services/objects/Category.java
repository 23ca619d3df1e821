/*
 * Converts a category (name, nested group and numeric id) between org.json objects and fields. The
 * Group is built in the constructor, filled in place by parse and nested under the Group key by
 * getJSON.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parser, JSONBuilder {

	private String NAME = "Name";
	private String name;

	private String GROUP = "Group";
	private Group group;

	private String ID = "Id";
	private int id;

	public Category() {
		group = new Group();
	}

	public String toString() {
		return getJSON().toString();
	}

	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put(NAME, name);
			result.put(GROUP, group.getJSON());
			result.put(ID, id);
		} catch (JSONException e) {
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;
	}

	@Override
	public void parse(String element) {
		JSONObject json;
		try {
			json = new JSONObject(element);
			parse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void parse(JSONObject element) {
		// A missing Name or Id overwrites the field with the library default (0 for id). A missing
		// Group keeps the current Group object and its values.
		if (element != null) {
			name = element.optString(NAME);
			JSONObject jsonObj = element.optJSONObject(GROUP);
			if (jsonObj != null) {
				group.parse(jsonObj);
			}
			id = element.optInt(ID);
		}

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
