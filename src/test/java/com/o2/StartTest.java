/*
 * Starts the app from the launcher into Home against the service and checks Home against the text
 * bundle kept in the assets. startApp runs SplashScreen until it finishes, builds the HomeActivity
 * it asked for and lets a second of looper time pass. bundle parses the asset, so the expected
 * stations, cities and car models come from the same file. The map fragment's view is read by
 * child position: camera text at 0, info window at 1, marker container inside 2. With no network
 * or no service reachable, Home is expected to use the asset.
 */
package com.o2;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.CarModel;
import com.o2.json.services.objects.Station;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (jobs 1-4): the launcher opens Home with the map, the cities and the car types of the
 * text bundle. `mvn -B test -Dtest=StartTest -Drobolectric.graphicsMode=NATIVE` prints the texts Home shows
 * and writes target/home.png.
 */
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends ServiceTest {

	/**
	 * Relative to the working directory, which is the project root under Maven.
	 */
	private static final String ASSET = "src/main/assets/get_text_version.json";
	/**
	 * Kept so a test can read the splash window's version text after the splash has finished.
	 */
	private SplashScreen splash;

	/** Runs the launcher and opens the screen it starts. */
	private HomeActivity startApp() {
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash finishes only after its network and bundle work is done.
		waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		settle();
		return home;
	}

	/** Lets the animations run out. */
	private static void settle() {
		// Advances the looper's virtual clock, so delayed tasks run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static GetCurrentTextVersion bundle() throws Exception {
		return GetCurrentTextVersion.fromText(new String(Files.readAllBytes(Paths.get(ASSET)), UTF_8));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The map stand-in's views: the camera text, the info window, then (scrolled) the markers. */
	private static ViewGroup map(HomeActivity home) {
		return (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.map).getView();
	}

	private static ViewGroup markers(HomeActivity home) {
		// Child 2 scrolls; its only child holds one view per marker.
		return (ViewGroup) ((ViewGroup) map(home).getChildAt(2)).getChildAt(0);
	}

	private static void printTexts(View view) {
		// Hidden views and all their children are left out of the printout.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	@Test
	public void launcherShowsTheVersionAndOpensHomeWithTheBundleStored() throws Exception {
		HomeActivity home = startApp();
		assertEquals("v1.0 (1)", text(splash.getWindow().getDecorView(), R.id.version_text));
		// Saved from the service's reply (the asset, when Home reads it, is stored as written).
		String served = new JSONObject(new String(Files.readAllBytes(Paths.get(ASSET)), UTF_8)).toString();
		// The served JSON parsed and written back in compact form, whereas the offline tests
		// compare the asset's raw bytes.
		assertEquals(served, PreferencesManager.getStoredTextVersion(home));
		assertEquals(bundle().getVersion(), PreferencesManager.getVersion(home));

		View screen = home.getWindow().getDecorView();
		System.out.println("Home shows:");
		printTexts(screen);
		// Drawn at the decor view's laid-out size, set by the 360 by 640 dp qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void mapHasAMarkerPerStationAndATapShowsTheStation() throws Exception {
		HomeActivity home = startApp();
		List<Station> stations = bundle().getStationsList();
		// One marker view for each station in the bundle.
		assertEquals(stations.size(), markers(home).getChildCount());

		// The second marker; its station is index 1 in the bundle.
		markers(home).getChildAt(1).performClick();
		settle();
		Station station = stations.get(1);
		assertEquals(station.getName(), text(home.getWindow().getDecorView(), R.id.name));
		assertEquals(station.getAddress().getAddress(), text(home.getWindow().getDecorView(), R.id.address));
		assertEquals(station.getTelephone(), text(home.getWindow().getDecorView(), R.id.phone));
		// the open options bar gave way to it
		assertEquals(View.GONE, home.findViewById(R.id.expand_bar).getVisibility());

		// logged out, the info window asks for the login first
		map(home).getChildAt(1).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Home asks for the login with request code 3.
		assertEquals(3, login.requestCode);
	}

	@Test
	public void pickingACityMovesTheCameraToItsStations() throws Exception {
		HomeActivity home = startApp();
		home.findViewById(R.id.see_parking).performClick();
		IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, request.intent).setup().get();
		ListView list = cities.findViewById(R.id.content_list);
		// Eight city rows.
		assertEquals(8, list.getCount());

		shadowOf(list).performItemClick(1);
		assertTrue(cities.isFinishing());
		shadowOf(home).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		settle();

		String city = bundle().getCitiesList().get(1).getName();
		// Bounds start inverted so the first matching station sets all four; a single station at
		// 19.4, -99.1 gives south = north = 19.4 and west = east = -99.1.
		double south = 90, west = 180, north = -90, east = -180;
		for (Station station : bundle().getStationsList())
			if (city.equals(station.getCity().getName())) {
				south = Math.min(south, station.getLatitude());
				north = Math.max(north, station.getLatitude());
				west = Math.min(west, station.getLongitude());
				east = Math.max(east, station.getLongitude());
			}
		assertEquals("Cámara: de " + new LatLng(south, west) + " a " + new LatLng(north, east) + " (margen 20 px)",
				((TextView) map(home).getChildAt(0)).getText().toString());
	}

	@Test
	public void carTypeButtonOpensTheCarModelsAndClosingBringsItBack() throws Exception {
		HomeActivity home = startApp();
		View button = home.findViewById(R.id.car_type);
		View window = home.findViewById(R.id.float_window);
		button.performClick();
		settle();
		assertEquals(View.INVISIBLE, button.getVisibility());
		assertEquals(View.VISIBLE, window.getVisibility());
		assertEquals(home.getString(R.string.CAR_TYPE), text(window, R.id.float_window_title_text));
		ListView list = home.findViewById(R.id.car_list);
		List<CarModel> cars = bundle().getCarList();
		// Counts drawn rows, so every car model must fit in the list at this screen size.
		assertEquals(cars.size(), list.getChildCount());
		for (int i = 0; i < cars.size(); i++)
			assertEquals(cars.get(i).getBrand() + " " + cars.get(i).getName(), text(list.getChildAt(i), android.R.id.text1));

		home.findViewById(R.id.float_window_button_close).performClick();
		settle();
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(View.GONE, window.getVisibility());
	}

	@Test
	public void offlineHomeTakesTheBundleFromTheAsset() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the app see itself offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		HomeActivity home = startApp();
		assertEquals(new String(Files.readAllBytes(Paths.get(ASSET)), UTF_8), PreferencesManager.getStoredTextVersion(home));
		assertEquals(bundle().getStationsList().size(), markers(home).getChildCount());
	}

	@Test
	public void mobileDataOnADeviceWithoutWifiCountsAsOnline() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the wifi entry is removed; the active mobile network still counts as online.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		HomeActivity home = startApp();
		assertTrue(NetworkStatus.isOnline(home));
	}

	@Test
	public void unreachableServiceShowsTheMessageAndHomeTakesTheAsset() throws Exception {
		// Stopped before launch, so the splash's request finds no service.
		service.stop();
		HomeActivity home = startApp();
		assertEquals(home.getString(R.string.MSG_SERVER_NOT_FOUND),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(new String(Files.readAllBytes(Paths.get(ASSET)), UTF_8), PreferencesManager.getStoredTextVersion(home));
		assertEquals(bundle().getStationsList().size(), markers(home).getChildCount());
	}
}
