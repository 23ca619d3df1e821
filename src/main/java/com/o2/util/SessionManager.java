/*
 * Keeps a login session in the preferences. start stores the login data and stamps the current
 * time, and end clears it. isValid counts a session as live for 30 minutes after the stamp and,
 * when it is live, moves the stamp to now, so the window slides with use. showInvalidSessionDialog
 * ends a logged-in session that has expired and shows an error dialog.
 */
package com.o2.util;

import android.content.Context;
import android.content.DialogInterface;

import com.o2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SessionManager {

	public static boolean isValid(Context c ){
		boolean valid=false;
        String lastSessionTime=PreferencesManager.getSessionTime(c);
        // An empty time, as left by end or before any login, means invalid without parsing.
        if (!lastSessionTime.isEmpty()) {

            Date date=Parser.fromDateString(Constants.DATE_FORMAT, lastSessionTime);

            Calendar lastTime=Calendar.getInstance();
            lastTime.setTime(date);
            Calendar now=Calendar.getInstance();
            // Example: a stamp of 10:00 gives a deadline of 10:30. It is valid at 10:29 but not at
            // 10:30, because compareTo must be below zero.
            lastTime.add(Calendar.MINUTE,30);// Minutes allowed for session

            if(now.compareTo(lastTime)<0){

                valid=true;
            }
           if(valid){

			// Refreshing on each successful check restarts the 30 minutes from now.
			saveSessionDate(c);
           }
        }

		return valid;
	}

    public static void showInvalidSessionDialog(final Context c, DialogInterface.OnClickListener listener){
        boolean isLogged=PreferencesManager.isLogged(c);

        // isValid runs first here, so a valid session has its stamp refreshed by this call as
        // well.
        if (!isValid(c) && isLogged) {
            end(c);
            Dialog.showErrorMessage(c, c.getString(R.string.TITLE_INVALID_SESSION), c.getString(R.string.MGS_INVALID_SESSION), c.getString(R.string.OK_BUTTON), listener);
        }
    }


    public static void end(Context c){
        PreferencesManager.saveLoginInfo(c, "");
        PreferencesManager.saveSessionId(c, "");
        PreferencesManager.saveLogged(c, false);
        PreferencesManager.saveAdmin(c, false);
        // Clearing the time makes the next isValid return false.
        PreferencesManager.saveSessionTime(c,"");
    }


	public static void saveSessionDate(Context c){
		// save session

		SimpleDateFormat sdf=new SimpleDateFormat(Constants.DATE_FORMAT);
		Calendar now=Calendar.getInstance();
		// DATE_FORMAT drops seconds, so the stored time is rounded down to the minute.
		PreferencesManager.saveSessionTime(c,sdf.format(now.getTime()));
	}

    public static void start(Context c, String loginInfo, boolean isAdmin, String sessionId, boolean isCompany){
        PreferencesManager.saveLoginInfo(c,loginInfo);
        PreferencesManager.saveLogged(c,true);
        PreferencesManager.saveAdmin(c,isAdmin);
        PreferencesManager.saveSessionId(c,sessionId);
        PreferencesManager.saveBussines(c,isCompany);
		// Stamping last starts the 30-minute window once all login data is saved.
		saveSessionDate(c);
    }
}
