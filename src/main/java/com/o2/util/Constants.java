/*
 * Holds the app's shared settings and keys: the web service addresses, request codes, date
 * patterns, preference keys and intent extra names. Callers get the address through
 * getServerAddress, which goes to getHttpsServerAddress. With DEBUG false, that returns the
 * o2.server system property when it is set and otherwise PROD_HTTPS_SERVER_ADDRESS. The preference
 * keys name entries in the CONFIGURATION_FILE preferences, which PreferencesManager and
 * NetworkStatus read and write.
 */
package com.o2.util;

public class Constants {


	/**
	 * Compile-time switch for the two address getters; while false, TEST_SERVER_ADDRESS is never
	 * returned.
	 */
	private static final boolean DEBUG = false;

	public static final String TEST_SERVER_ADDRESS = "http://203.0.113.10:26000/json/Tablet_SoapFunctions.php";

	public static final String PROD_HTTP_SERVER_ADDRESS = "http://json.service.example/";

	public static final String PROD_HTTPS_SERVER_ADDRESS = "https://json.service.example:443/";

	/**
	 * Setting: the system property o2.server, when given, points both address getters at that
	 * address (a service on this machine); without it the addresses above stay.
	 */
	public static final String SERVER_PROPERTY = "o2.server";

	/**
	 * Request codes; each is a distinct small int except that LOGIN_RESPONSE_RESERVATION and
	 * DOCUMENT_CHOSE_ACTIVITY both equal 3.
	 */
	public static final int PICK_CITY_RESPONSE = 0;
	public static final int LOGIN_RESPONSE = 1;
    public static final int LOGOUT_RESPONSE = 2;
	public static final int LOGIN_RESPONSE_RESERVATION = 3;
	public static final int DOCUMENT_CHOSE_ACTIVITY = 3;
	public static final int SELECT_STATION_LEVEL = 4;
    public static final int ADD_CREDIT_CARD = 5;
	public static final int PAY_MEMBERSHIP = 6;
	public static final int AGREE_RESPONSE = 7;

	
	//Address the app uses for the web service
	public static String getServerAddress()
	{
		// Every address request goes through the HTTPS getter, so the property override and DEBUG
		// switch there apply here too.
		return getHttpsServerAddress();
	}

	/**
	 * DO NOT USE THIS UNLESS ITS RESPONSITY IS OF WHO USES IT
	 **/
	public static String getHttpServerAddress() 
	{
		if(DEBUG) //When DEBUG will use the TEST service
		{
			return TEST_SERVER_ADDRESS;
		}
		else
		{
			// The second argument of System.getProperty is the default, so an unset property
			// yields the production HTTP address.
			return System.getProperty(SERVER_PROPERTY, PROD_HTTP_SERVER_ADDRESS);
		}
	}
	
	
	/**
	 * With DEBUG true this falls back to the HTTP getter, which then returns the test address.
	 */
	public static String getHttpsServerAddress()
	{
		if(DEBUG) //When DEBUG will use the http of the TEST service
			return getHttpServerAddress();
		else
			return System.getProperty(SERVER_PROPERTY, PROD_HTTPS_SERVER_ADDRESS);
	}
	
	
	/**
	 * Pattern for dates exchanged with the service and for the stored session time; it has no
	 * seconds, so stored times are minute-precise.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm";
	public static final String DATE_NO_TIME = "yyyy-MM-dd";
	
	
	//preferences
	public static final String CONFIGURATION_FILE = "com.o2.sharedpreferences";

	
	/**
	 * Boolean keys written by NetworkStatus on each connectivity update.
	 */
	public static final String INTERNET_CONNECTION = "INTERNET_CONNECTION";
	public static final String WIFI_CONNECTION = "WIFI_CONNECTION";
	/**
	 * Despite its pattern-like value, this string is the preferences key for the last session
	 * time. The time itself is written in DATE_FORMAT.
	 */
	public static final String LAST_SESSION_UPDATE_DATE="yyyy-MM-dd HH:mm";
	public static final String EMAIL_LOGIN = "EMAIL_LOGIN";
	public final static String LOGIN_INFORMATION = "LOGIN_INFORMATION";
	public final static String SESSION_ID = "SESSION_ID";
	public final static String ISLOGGED = "ISLOGGED";
	public final static String ISADMIN = "ISADMIN";
	public final static String ISBUSSINES = "ISBUSSINES";
	public static final String FIRST_APP_LOAD = "FIRST_APP_LOAD";
	public static final String GET_SERVER_ADDRESS = "GetServerAddress";
	public static final String GET_CURRENT_TEXT_VERSION = "GetCurrentTextVersion";
	public static final String ERROR_ON_GET_SERVER_ADDRESS = "GetServerAddressError";
	public static final String ERROR_ON_GET_CURRENT_TEXT_VERSION = "GetCurrentTextVersionError";
	public static final String TERMS_CONDITIONS = "TERMS_CONDITIONS";
	public static final String TERMS_CONDITIONS_URL = "TERMS_CONDITIONS_URL";
	/**
	 * Read once from the JVM when the class loads.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String GET_USER_DOCUMENT_LIST = "GetUserDocumentList";
	public static final String GET_COMPANY_DOCUMENT_LIST = "GetCompanyDocumentList";
	
	
	//Intents
	public final static String IMAGE_ID = "com.o2.IMAGE_ID";
	public final static String IS_LOGIN= "com.o2.IS_LOGIN";
	public static final String DOCUMENT_TYPE= "com.o2.DOCUMENT_TYPE";
	public static final String CITY_NAME_REGION = "com.o2.CITY_NAME_REGION";
	public static final String UPDATED_SELECTED_ITEM = "com.o2.UPDATED_SELECTED_ITEM";
	public static final String SELECTED_ITEM = "com.o2.SELECTED_ITEM";
	public static final String ACTIVITY_TITLE = "com.o2.ACTIVITY_TITLE";
	
	//Mexico
	public static final double MEX_LAT = 23.634501;
	/**
	 * Latitude and longitude in decimal degrees.
	 */
	public static final double MEX_LNG = -102.552784;

}
