package com.o2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app state lives in one private preferences file, CONFIGURATION_FILE, which NetworkStatus
 * also writes to. The keys come from Constants.
 */
public class PreferencesManager {
	
	
	
	/**
	 * Opens the preferences
	 */
	public static SharedPreferences open(Context context)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(Constants.CONFIGURATION_FILE, Context.MODE_PRIVATE );
	}
	
	/**
	 * Stores  the flag to accept Terms&Conditions
	 * @param context
	 */
	public static void saveAcceptTermsAndConditions(Context context, boolean data){
		SharedPreferences preferences = open(context);	    
       // apply() is asynchronous: the value is visible in memory at once but may not be on disk
       // yet if the process dies.
       preferences.edit().putBoolean(Constants.TERMS_CONDITIONS, data).apply();
		
	}
	
	/**
	 * Gets the the flag the user accepted Terms&Conditions.
	 * @param context
	 * @return
	 */
	public static boolean isAcceptTermsAndConditions(Context context)
	{
		SharedPreferences preferences = open(context);
		
		// Defaults to false, so terms count as not accepted until they are saved.
		return preferences.getBoolean(Constants.TERMS_CONDITIONS,   false);	
		
	}
	
	/**
	 * Stores the URL to the read the file T&C.
	 * @param context
	 */
	public static void saveURLAcceptTermsAndConditions(Context context, String url){
		SharedPreferences preferences = open(context);	    
       preferences.edit().putString(Constants.TERMS_CONDITIONS_URL, url).apply();
	}
	
	/**
	 * Gets the URL to the read the file T&C.
	 * @param context
	 * @return
	 */
	public static String getURLAcceptTermsAndConditions (Context context){
		SharedPreferences preferences = open(context);
		// Gives an empty string when no URL has been stored.
		return preferences.getString(Constants.TERMS_CONDITIONS_URL,   "");		
		
	}

	/**
	 * Stores the User's Email after login
	 * @param context
	 */
	public static void saveEmailLogin(Context context, String data){
		SharedPreferences preferences = open(context);	    
       preferences.edit().putString(Constants.EMAIL_LOGIN, data).apply();
		
	}

	public static void saveCompanyDocumentList(Context context, String list){
		SharedPreferences preferences = open(context);
		preferences.edit().putString(Constants.GET_COMPANY_DOCUMENT_LIST, list).apply();
	}

	public static String getCompanyDocumentList(Context context){
		SharedPreferences preferences = open(context);
		return preferences.getString(Constants.GET_COMPANY_DOCUMENT_LIST, "");
	}

	public static void saveUserDocumentList(Context context, String list){
		SharedPreferences preferences = open(context);
		preferences.edit().putString(Constants.GET_USER_DOCUMENT_LIST, list).apply();
	}

	public static String getUserDocumentList(Context context){
		SharedPreferences preferences = open(context);
		return preferences.getString(Constants.GET_USER_DOCUMENT_LIST, "");
	}

	/**
	 * Stores the Last time Login occurred
	 * @param context
	 */
	public static void saveSessionTime (Context context, String date){
		SharedPreferences preferences = open(context);
		// SessionManager stores this in Constants.DATE_FORMAT, and an empty string marks no
		// session.
		preferences.edit().putString(Constants.LAST_SESSION_UPDATE_DATE, date).apply();
	}
	
	/**
	 * Retrieves the time of last loging
	 * @param context
	 * @return
	 */
	public static String getSessionTime (Context context){
		SharedPreferences preferences = open(context);
		// An empty result means no session; SessionManager.isValid treats it as invalid.
		return preferences.getString(Constants.LAST_SESSION_UPDATE_DATE, "");
	}
	/**
	 * Retrieves the User's Email after login
	 * @param context
	 * @return
	 */
	public static String getEmailLogin (Context context){
		SharedPreferences preferences = open(context);
		return preferences.getString(Constants.EMAIL_LOGIN, "");		
		
	}
	
	/**
	 * Stores whether the user is logged or not
	 * @param context
	 * @param isLogged
	 */
	public static void saveLogged (Context context, boolean isLogged){
		SharedPreferences preferences = open(context);
		preferences.edit().putBoolean(Constants.ISLOGGED, isLogged).apply();
	}
	
	/**
	 * Reads from the configuration the user status about being logged on the system
	 * @param context
	 * @return is he logged?
	 */
	public static boolean isLogged(Context context) {	    
		SharedPreferences preferences = open(context);
		// Defaults to false on a fresh install.
		return  preferences.getBoolean(Constants.ISLOGGED, false);	
	}

	public static boolean firstAppLoad(Context context) {
		SharedPreferences preferences = open(context);
		// Defaults to true, so a fresh install reports its first load until false is saved.
		return  preferences.getBoolean(Constants.FIRST_APP_LOAD, true);
	}
	
	/**
	 * Saves data to know the First app execution
	 * @param context
	 * @param isFirstLoad
	 */
	public static void firstAppLoad (Context context,boolean isFirstLoad){
		SharedPreferences preferences = open(context);
		preferences.edit().putBoolean(Constants.FIRST_APP_LOAD, isFirstLoad).apply();
	}
	
	/**
	 * Stores the user administrator level
	 * @param context
	 * @param isAdmin
	 */
	public static void saveAdmin(Context context,boolean isAdmin){
		SharedPreferences preferences = open(context);
		preferences.edit().putBoolean(Constants.ISADMIN, isAdmin).apply();
	}
	
	/**
	 * Sees if the user is administrator
	 * @param context
	 * @return
	 */
	public static boolean isAdmin(Context context) {	    
		SharedPreferences preferences = open(context);
		// Defaults to false.
		return  preferences.getBoolean(Constants.ISADMIN, false);	
	}
	
	/**
	 * Stores the user is from a Business
	 * @param context
	 * @param isBussines
	 */
	public static void saveBussines(Context context,boolean isBussines){
		SharedPreferences preferences = open(context);
		preferences.edit().putBoolean(Constants.ISBUSSINES, isBussines).apply();
	}
	
	/**
	 * Sees if the user is from a Business
	 * @param context
	 * @return
	 */
	public static boolean isBussines(Context context) {	    
		SharedPreferences preferences = open(context);
		// Defaults to false.
		return  preferences.getBoolean(Constants.ISBUSSINES, false);	
	}
	
	
	public static void saveLoginInfo(Context context,String loginInfo){
		SharedPreferences preferences = open(context);
		preferences.edit().putString(Constants.LOGIN_INFORMATION, loginInfo).apply();
	}
	
	public static void saveSessionId(Context context,String sessionId){
		SharedPreferences preferences = open(context);
		preferences.edit().putString(Constants.SESSION_ID, sessionId).apply();
	}
	
	/**
	 * Get the information after a login JSON format
	 * @param context
	 * @return
	 */
	public static String getLoginInfo(Context context) {
		SharedPreferences preferences = open(context);
		// The JSON saved at login. It is empty after SessionManager.end(), and SpinnerUtils parses
		// it for the card list.
		return  preferences.getString(Constants.LOGIN_INFORMATION, "");	
	}
	
	public static String getSessionId(Context context) {
		SharedPreferences preferences = open(context);
		return  preferences.getString(Constants.SESSION_ID, "");	
	}
	
	/**
	 * Saves the start up version
	 * @param context
	 * @param version
	 */
	public static void saveVersion(Context context, int version){
		SharedPreferences preferences = open(context);
		// The literal key "Version" is not in Constants, so every read and write must spell it
		// exactly this way.
		preferences.edit().putInt("Version", version).apply();
	}
	
	/**
	 * Gets the version
	 * @param context
	 * @return version stored
	 */
	public static int getVersion(Context context){
		SharedPreferences preferences = open(context);
		// 0 when no version has been stored.
		return  preferences.getInt("Version", 0);	
	}
	
	/**
	 * Stores the address to which the app will connect to the web service
	 * @param context
	 * @param url
	 */
	public static void saveServerAddress(Context context, String url){
		SharedPreferences preferences = open(context);
		preferences.edit().putString(Constants.GET_SERVER_ADDRESS, url).apply();
	}
	
	/**
	 * Retrieves the present Server address
	 * @param context
	 * @return server address
	 */
	public static String getServerAddress(Context context){
		SharedPreferences preferences = open(context);
		// Unlike most getters here, this gives null, not an empty string, when nothing is stored,
		// so callers must null-check.
		return  preferences.getString(Constants.GET_SERVER_ADDRESS, null);	
	}
	
	/**
	 * Stores the jsonResponse to retrieve all the information on the Library
	 */
	public static void saveCurrentTextVersion(Context context, String jsonResponse){
		SharedPreferences preferences = open(context);
		preferences.edit().putString(Constants.GET_CURRENT_TEXT_VERSION, jsonResponse).apply();
	}
	
	/**
	 * Retrieves the response to the Library in JSon 
	 * @param context
	 * @return
	 */
	public static String getStoredTextVersion(Context context){
		SharedPreferences preferences = open(context);
		// Null when nothing is stored.
		return  preferences.getString(Constants.GET_CURRENT_TEXT_VERSION, null);
	}
	
	/**
	 * Sets the flag if error ocurred during startup phase for GetServerAddress web service
	 * @param context
	 * @param failed
	 */
	public static void errorOnserverAddress(Context context, boolean failed){
		SharedPreferences preferences = open(context);
		preferences.edit().putBoolean(Constants.ERROR_ON_GET_SERVER_ADDRESS, failed).apply();
	}
	
	/**
	 * Sets the flag if error ocurred during startup phase for GetCurrentTextVersion web service
	 * @param context
	 * @param failed
	 */
	public static void errorOnserverGetCurrentText(Context context, boolean failed){
		SharedPreferences preferences = open(context);
		preferences.edit().putBoolean(Constants.ERROR_ON_GET_CURRENT_TEXT_VERSION, failed).apply();
	}
	
	/**
	 *  Gets two values to see if both web services GetServerAddress and GetCurrentText failed
	 * @param context
	 * @return  If both are true indicates there was an error and data cannot be shown
	 */
	public static boolean errorOnStartup(Context context){
		SharedPreferences preferences = open(context);
		// Both flags default to true, so with nothing stored this reports a startup error.
		boolean getServerAddres = preferences.getBoolean(Constants.ERROR_ON_GET_SERVER_ADDRESS, true);
		boolean getCurrentTextVersion = preferences.getBoolean(Constants.ERROR_ON_GET_CURRENT_TEXT_VERSION, true);
		// True only when both flags are true; one stored false is enough to clear it.
		return  getServerAddres && getCurrentTextVersion;	
	}
}
