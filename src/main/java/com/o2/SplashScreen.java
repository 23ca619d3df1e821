/*
 * Launch screen that shows the app version, checks the screen density and then moves on to
 * HomeActivity. When the device is online, it saves the server address, requests the current text
 * version and opens HomeActivity from the download callback. When offline, it records a text-fetch
 * error in preferences and opens HomeActivity at once. In both cases the splash finishes itself
 * after starting HomeActivity.
 */
package com.o2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.o2.json.services.GetCurrentTextVersion;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.OnDownloadListener;

public class SplashScreen extends Activity {
	// Metodo para comprobar si el dispositivo es compatible para usar la
	// aplicación
	private boolean checkDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;

		boolean dpiOk = true;

		// Only DENSITY_LOW is rejected; every listed density, and any value not listed, falls
		// through to the default and counts as supported.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			dpiOk = false;
			break;
		case DisplayMetrics.DENSITY_TV:
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_400:
		case DisplayMetrics.DENSITY_560:
		default:
			dpiOk = true;
			break;
		}
		return dpiOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An unsupported density only shows an error dialog; startup continues below regardless.
		if (!checkDensity()) {
			// dpi no process
			Dialog.showErrorMessage(this, getResources().getString(R.string.TITLE_ERROR), getString(R.string.unsupported_dpi), getResources().getString(R.string.dialog_ok_button));
		}

		setContentView(R.layout.activity_splash);

		TextView tvVersion = (TextView) findViewById(R.id.version_text);

		String version = "Unknown";
		int versionCode = 0;

		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// For version name 2.1 and code 35 this gives "v2.1 (35)"; if both lookups fail, it gives
		// "vUnknown (0)".
		version = "v" + version + " (" + versionCode + ")";

		tvVersion.setText(version);

		// before we show text, we must retrieve the current texts
		getCurrentTextVersion(); // this will call next activity


	}

	private void getCurrentTextVersion() {

		if (NetworkStatus.isOnlineCM(this)) {
			String address = Constants.getServerAddress();
			
			if ((address != null) && !address.isEmpty()) {
				PreferencesManager.saveServerAddress(this, address);
			}
			
			PreferencesManager.getVersion(this);

			// get the method to call
			GetCurrentTextVersion serviceType = GetCurrentTextVersion.getRequest(0);
			
			// call web services
			GetCurrentTextVersion.getCurrentTextVersion(SplashScreen.this, serviceType, 0, new OnDownloadListener() {

				@Override
				public void OnDownload() {
					// if everything has gone fine, continue with this
					// screen and show main menu
					showHomeActivity();
				}
			});

		} else {
			// Records the failed text fetch in preferences, then continues to the home screen
			// without contacting the server.
			PreferencesManager.errorOnserverGetCurrentText(this, true);
			showHomeActivity();

		}

	}

	private void showHomeActivity() {
		// continue current screen
		Intent intent = new Intent(SplashScreen.this, com.o2.HomeActivity.class);
		SplashScreen.this.startActivity(intent);
		SplashScreen.this.finish();
	}
}
