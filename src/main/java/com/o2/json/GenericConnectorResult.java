/*
 * Wraps a parsed response value and tags it with a ResultType at construction, so callers can ask
 * for it as a JSON object or array without casting it themselves.
 */
package com.o2.json;

import com.o2.json.Connector.ResultType;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericConnectorResult {

	protected Object result;
	protected ResultType resultType= null;
	
	public GenericConnectorResult(Object result) {
		this.result = result;
		
		// Anything that is not a JSON object, Boolean or JSON array, including null, is tagged
		// UNKNOWN.
		if(result instanceof JSONObject)
			resultType = ResultType.JSON_OBJECT;
		else if(result instanceof Boolean)
			resultType = ResultType.BOOLEAN_OBJECT;
		else if(result instanceof JSONArray)
			resultType = ResultType.JSON_ARRAY;
		else
			resultType = ResultType.UNKNOWN;
	}
	
	public Object getResult(){
		return this.result;
	}
	
	public JSONArray getJSONArray(){
		// Returns null whenever the tag differs, so getJSONObject on an array result gives null
		// rather than throwing.
		return (resultType == ResultType.JSON_ARRAY ? (JSONArray) result : null);
	}
	
	public JSONObject getJSONObject(){
		return resultType == ResultType.JSON_OBJECT ? (JSONObject) result : null;
	}
	
	public ResultType getResultType(){
		return this.resultType;
	}
}
