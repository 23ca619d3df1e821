/*
 * Builds the BeepCar request by formatting the session id and version into a fixed JSON template;
 * getRequest stores that text in a new instance.
 */
package com.o2.json.services;

public class BeepCarRequest extends BasicRequest {
    public static String requestData(String session, int version) {
        final String request = "{\"SessionId\":\"%s\", \"Function\": \"BeepCar\", \"Version\": %d}";
        // Example: session "abc" and version 2 give {"SessionId":"abc", "Function": "BeepCar",
        // "Version": 2}.
        return String.format(request, session, version);
    }

    public static BeepCarRequest getRequest(String session, int version) {
        BeepCarRequest result = new BeepCarRequest();
        result.request = requestData(session, version);
        return result;
    }
}
