/*
 * A request whose body is a prebuilt JSON string held in the public request field. toString
 * returns that string as is, and getJSON parses it, returning null when the text is not valid
 * JSON.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicRequest extends Request {
    public String request;

    @Override
    public String toString() {
        return request;
    }

    @Override
    public JSONObject getJSON() {
        JSONObject result = null;
        try {
            result = new JSONObject(request);
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
        return result;
    }
}
