/*
 * Builds and reads the check-in station levels request: a fixed Function value, the session id and
 * a version number. getJSON always writes Version, 0 when unset, and omits a null session id;
 * parse reads both keys back, giving an empty string or 0 when a key is absent. JSON failures are
 * printed and swallowed, so getJSON returns an empty object on error.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckInStationLevelsRequest extends Request implements Parser,
        JSONBuilder {
    /** Tags */
    private final String METHOD = "GetCheckInStationLevels";
    private String SESSIONID = "SessionId";
    private String FUNCTION = "Function";
    private String VERSION = "Version";

    private String sessionId;
    private int version;

    @Override
    public String toString() {
        return this.getJSON().toString();
    }

    @Override
    public JSONObject getJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put(FUNCTION, this.METHOD);
            object.put(SESSIONID, sessionId);
            object.put(VERSION, version);
        } catch (JSONException e) {
            object = new JSONObject();
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parse(String element) {
        try {
            JSONObject obj = new JSONObject(element);
            this.parse(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void parse(JSONObject element) {
        if (element != null) {
            sessionId = element.optString(SESSIONID);
            version = element.optInt(VERSION);
        }

    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
