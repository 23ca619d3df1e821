/*
 * Builds the CloseCar request by formatting session, level and version into a JSON template. Level
 * is written as a quoted string and Version as a bare number.
 */
package com.o2.json.services;

public class CloseCarRequest extends BasicRequest {
    public static String requestData(String session, int version, int level) {
        final String request =
                "{\"SessionId\":\"%s\",\"Level\":\"%s\", \"Function\": \"CloseCar\", \"Version\": %d}";
        // Arguments follow placeholder order, not parameter order: level fills the second %s and
        // version fills %d. Example: session "s1", version 3 and level 2 give "Level":"2" and
        // "Version": 3.
        return String.format(request, session, level, version);
    }

    public static CloseCarRequest getRequest(String session, int version, int level) {
        CloseCarRequest result = new CloseCarRequest();
        result.request = requestData(session, version, level);
        return result;
    }
}
