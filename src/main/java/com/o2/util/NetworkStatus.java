package com.o2.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Must define the permission on top of the application to work correctly
 * 
 * Constant::INTERNET_CONNECTION gets the key to determine if there's data connection or has wifi connection
 *
 */

public class NetworkStatus extends BroadcastReceiver{

	 @Override
	    public void onReceive(final Context context, final Intent intent) {
	 		updateNetworkStatus(context);
	    }
	 
	 /**
	  * Writes both flags every time, so stale values are overwritten even when no service is
	  * available.
	  */
	 private static void updateNetworkStatus(Context context)
	 {
		 boolean hasInternet = false;
		 boolean isWifi = false;
		 final ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		 // With no ConnectivityManager, both flags are stored as false.
		 if (cm != null) 
		 {
	     NetworkInfo netInfo = cm.getActiveNetworkInfo();
	     if(netInfo!=null && netInfo.isConnected()){
	     	hasInternet=true;
				
				// Wi-Fi is only checked once a connection exists, so isWifi true implies
				// hasInternet true.
				NetworkInfo mWifi=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (mWifi != null && mWifi.isConnected()) {
					isWifi=true;
				}
	     }
		 }
		 SharedPreferences preferences =  context.getSharedPreferences(Constants.CONFIGURATION_FILE, Context.MODE_PRIVATE );
		 SharedPreferences.Editor preferencesEditor = preferences.edit();
	    
		 preferencesEditor.putBoolean(Constants.INTERNET_CONNECTION, hasInternet);
		 preferencesEditor.putBoolean(Constants.WIFI_CONNECTION, isWifi);
	    // apply() writes to disk in the background but updates the in-memory preferences at once,
	    // so isOnline reads the new value right away.
	    preferencesEditor.apply();
	 }
	 
	 /**
	     * True if device is connect, false otherwise
	     * @return
	     */
	    public static boolean isOnlineCM(Context context) 
	    {	    	
	    	// Refreshes synchronously instead of trusting the last broadcast, which may be old or
	    	// may never have arrived.
	    	updateNetworkStatus(context);//It must be sure about it using a broadcast does not guarantee a solution
	       return isOnline(context); 
	    }
	    
	    public static boolean isOnline(Context context)
		{
			SharedPreferences preferences =  context.getSharedPreferences(Constants.CONFIGURATION_FILE, Context.MODE_PRIVATE );   
			// False until some update has stored a value.
			return preferences.getBoolean(Constants.INTERNET_CONNECTION, false);
		}
}
