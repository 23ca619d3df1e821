/*
 * Reads an integer error code from a JSON object and turns it into a Spanish message. The code
 * comes from the "ErrorID" key when a JSON object is given, and getMensaje maps the JsonService
 * error constants to fixed texts.
 */
package com.o2.json;

import org.json.JSONObject;

public class ErrorID {

	public static final String ERRORID = "ErrorID";
	
	
	private static final String MSG_UN = "Error Desconocido"; 
	private static final String MSG_INI = "Error de Objeto no inicializado";
	private static final String MSG_STD = "Error de memoria";
	private static final String MSG_IO = "Error de entrada/salidad de datos inestable";
	private static final String MSG_UNSUPPORTED_ENCODING = "Error de codificacion de caracteres de texto";
	private static final String MSG_CLIENT_PROTOCOL = "Error de protocolo de comunicación";
	private static final String MSG_UNKNOWN_HOST = "Error de sitio web desconocido (404)";
	private static final String MSG_HTTP_HOST_CONNECT = "Error de conectividad al sitio web";
	private static final String MSG_HTTP_RESPONSE = "Error de respuesta web";
	private static final String MSG_NO_NETWORK_AVALIABLE = "Error de red no disponible";

	private int errorID;

	/**
	 * With a null json the code stays ERROR_INI; with a json lacking the key, optInt gives 0,
	 * which replaces that default.
	 */
	public ErrorID(JSONObject json) {
		errorID =JsonService.ERROR_INI;
		if (json != null){
			setErrorID(json.optInt(ERRORID));
		}
	}
	
	public int getErrorID() {
		return errorID;
	}

	public void setErrorID(int errorID) {
		this.errorID = errorID;
	}
	
	/**
	 * Any code that matches none of the JsonService constants, including one set through
	 * setErrorID, yields the unknown-error message.
	 */
	public String getMensaje(){
		String mensaje;
		switch(errorID){
			case JsonService.ERROR_INI:   mensaje = MSG_INI; break;
			case JsonService.ERROR_STD:	   mensaje = MSG_STD; break;
			case JsonService.ERROR_IO: mensaje = MSG_IO; break;
			case JsonService.ERROR_UNSUPPORTED_ENCODING: mensaje = MSG_UNSUPPORTED_ENCODING; break;
			case JsonService.ERROR_CLIENT_PROTOCOL:	   mensaje = MSG_CLIENT_PROTOCOL; break;
			case JsonService.ERROR_UNKNOWN_HOST:	   mensaje = MSG_UNKNOWN_HOST; break;
			case JsonService.ERROR_HTTP_HOST_CONNECT:	   mensaje = MSG_HTTP_HOST_CONNECT; break;
			case JsonService.ERROR_HTTP_RESPONSE:	   mensaje = MSG_HTTP_RESPONSE; break;
			case JsonService.ERROR_NO_NETWORK_AVALIABLE:	   mensaje = MSG_NO_NETWORK_AVALIABLE; break;
			default: mensaje = MSG_UN;
		}

		return mensaje;
	}
}
