/*
 * Holds the fields of a ModifyBooking call, serializes them to a JSON body with a fixed Function
 * value, and can refill them from such JSON. parse(String) turns text into a JSONObject and hands
 * it to parse(JSONObject), which copies the fields. getJSON and toString read the fields back out.
 * The constructor sets the inherited useHttps flag to true.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyBookingRequest extends Request implements Parser, JSONBuilder {
    /**
     * getJSON and parse share these key names, so changing a key here changes both directions.
     */
    private String SESSIONID = "SessionId";
    private String FUNCTION = "Function";
    private String CARID = "CarId";
    private String CREDITCARDID = "CreditCardId";
    private String CREDITCARDCVC = "Cvc";
    private String VERSION = "Version";

    /**
     * getJSON sends this as the Function value, and parse never reads it back.
     */
    public static final String METHOD = "ModifyBooking";

    private String sessionId;
    private String carId;
    private String creditCardId;
    private String creditCardCvc;
    /**
     * Written as a JSON number, and 0 until set or parsed.
     */
    private int version;


    /**
     * Default constructor
     */
    public ModifyBookingRequest() {
        useHttps = true;
    }



    @Override
    public String toString() {
        return this.getJSON().toString();
    }

    @Override
    public JSONObject getJSON() {
        JSONObject object = new JSONObject();
        try {
            // put drops a key whose value is null, so an unset sessionId or card field is left out
            // of the body rather than sent as null.
            object.put(FUNCTION, METHOD);
            object.put(SESSIONID, sessionId);
            object.put(CARID, carId);
            object.put(CREDITCARDID, creditCardId);
            object.put(CREDITCARDCVC, creditCardCvc);
            object.put(VERSION, version);
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure an empty object is returned, so toString yields {} instead of a partial
            // body.
            object = new JSONObject();
        }

        return object;
    }

    @Override
    public void parse(String element) {
        try {
            JSONObject obj = new JSONObject(element);
            this.parse(obj);
        } catch (JSONException e) {
            // Malformed text is only logged and the fields stay unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void parse(JSONObject element) {
        if (element != null) {
            // Missing string keys read as empty strings and a missing Version as 0, so every field
            // is overwritten even when its key is absent.
            sessionId = element.optString(SESSIONID);
            carId = element.optString(CARID);
            creditCardId = element.optString(CREDITCARDID);
            creditCardCvc = element.optString(CREDITCARDCVC);
            version = element.optInt(VERSION);

        }
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }



    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }



    /**
     * @return the carId
     */
    public String getCarId() {
        return carId;
    }



    /**
     * @param carId the carId to set
     */
    public void setCarId(String carId) {
        this.carId = carId;
    }



    /**
     * @return the creditCardId
     */
    public String getCreditCardId() {
        return creditCardId;
    }



    /**
     * @param cardId the creditCardId to set
     */
    public void setCreditCardId(String cardId) {
        this.creditCardId = cardId;
    }



    /**
     * @return the creditCardCvc
     */
    public String getCreditCardCvc() {
        return creditCardCvc;
    }



    /**
     * @param cardCvc the creditCardCvc to set
     */
    public void setCreditCardCvc(String cardCvc) {
        this.creditCardCvc = cardCvc;
    }



    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }



    /**
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
