/*
 * Reads the CloseCar reply, whose message sits in a nested Result.Message object holding a code, a
 * show flag, a title, a description and a message type. parse requires both nested objects before
 * it reads any of the five values. getJSON writes the five values directly under Result, with no
 * Message level in between, and leaves out the fault fields.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseCarResponse extends ServerResponse implements Parser {
    private static String CODE = "Code";
    private static String SHOW_MESSAGE = "ShowMessage";
    private static String TITLE = "Title";
    private static String DESCRIPTION = "Description";
    private static String TYPE_MESSAGE = "TypeMessage";

    private static String RESULT = "Result";
    private static String MESSAGE = "Message";

    /**
     * Filled from the Code key of the nested message.
     */
    private int id;
    private boolean showMessage;
    private String description;
    private String title;
    private String typeMessage;

    @Override
    public void parse(JSONObject element) {
        // A null element leaves every field unchanged.
        if(element != null) {
            super.parse(element);
            try {
                // getJSONObject throws when Result or Message is missing or is not an object. The
                // exception is only logged, so the five message fields keep their previous values
                // while the fault fields from super.parse are already set.
                JSONObject result = element.getJSONObject(RESULT);
                JSONObject message = result.getJSONObject(MESSAGE);
                id = message.optInt(CODE);
                // ShowMessage defaults to true when it is absent or not a boolean, unlike the
                // other fields, which default to 0 or "".
                showMessage = message.optBoolean(SHOW_MESSAGE, true);
                description = message.optString(DESCRIPTION);
                title = message.optString(TITLE);
                typeMessage = message.optString(TYPE_MESSAGE);
            } catch (JSONException exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return getJSON().toString();
    }

    /**
     * Any failed put returns an empty object rather than a partial one.
     */
    public JSONObject getJSON() {
        JSONObject object = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put(CODE, id);
            result.put(SHOW_MESSAGE, showMessage);
            result.put(DESCRIPTION, description);
            result.put(TITLE, title);
            result.put(TYPE_MESSAGE, typeMessage);
            object.put(RESULT, result);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        return object;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeMessage() {
        return typeMessage;
    }

    public void setTypeMessage(String typeMessage) {
        this.typeMessage = typeMessage;
    }
}
