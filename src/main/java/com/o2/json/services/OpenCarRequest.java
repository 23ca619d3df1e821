package com.o2.json.services;

public class OpenCarRequest extends BasicRequest {

	/**
	 * Método que genera el objeto request codificado en JSON.
	 *
	 * @param sessionId El session id.
	 * @param version La versión.
	 * @return El objeto JSON.
	 */
	public static String requestData(String sessionId, int version) {
		// sessionId is inserted verbatim, without escaping. For example, ("abc", 3) gives
		// {"SessionId":"abc", "Function": "OpenCar", "Version": 3 }.
		String requestFormat = "{\"SessionId\":\"%s\", \"Function\": \"OpenCar\", \"Version\": %d }";

		return String.format(requestFormat, sessionId, version);
	}

	/**
	 * Método que obtiene la información serializada del OpenCar.
	 *
	 * @param sessionId El session id.
	 * @param version La versión.
	 * @return El objeto {@link OpenCarRequest}.
	 */
	public static OpenCarRequest getRequest(String sessionId, int version){
		OpenCarRequest result = new OpenCarRequest();

		// The body is built once and stored in the inherited request field.
		result.request = requestData(sessionId, version);
		return result;
	}
}
