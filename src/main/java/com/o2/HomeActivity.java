/*
 * Runs the home screen: a map of stations as markers, a collapsible options bar whose buttons swap
 * between a logged-in and a logged-out set, and a floating car-type window. Startup loads a
 * text-version JSON, either the stored copy or a bundled asset, and parses it into
 * currentTextVersion, which feeds the car list, the city picker and the markers. When the map is
 * set up, every station becomes a marker; markerInformation (marker id to station) and
 * stationsRegion (city name to stations) are filled then and read later by info windows, booking
 * and city zoom. initialize in onCreate must run before the map is set up in onStart/onResume, or
 * no markers are drawn.
 */
package com.o2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.o2.anim.CollapseAnimaton;
import com.o2.anim.FrameCollapseAnimation;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.City;
import com.o2.json.services.objects.CityList;
import com.o2.json.services.objects.Station;
import com.o2.util.AssetsManager;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.util.SessionManager;
import com.o2.widgets.CarTypeListAdapter;
import com.o2.widgets.LayoutFloatWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HomeActivity extends FragmentActivity implements
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

	Button buttonCreatePartner, buttonAccount, buttonReservations,
			buttonAdministration, buttonKey, buttonInformation, buttonHelp,
			buttonCities, buttonCarTypes, buttonLogin, buttonEndSession,
			buttonTermsAndConditions;

	ToggleButton buttonExpandOptions;
	RelativeLayout actionBar, expandBar;
	LayoutFloatWindow floatWindow;

	/**
	 * floatWindowHeight is measured when the car-type window opens and reused to close it;
	 * collapseViewHeight is captured when the options bar collapses and handed back when it
	 * expands.
	 */
	private int floatWindowHeight, collapseViewHeight;
	
	/**
	 * Stays null if parsing fails; every reader in this class checks for null first.
	 */
	GetCurrentTextVersion currentTextVersion;
	private GoogleMap googleMap;
	/**
	 * Filled only while markers are added; cityMapsBounds reads it to frame a picked city.
	 */
	Map<String, List<Station>> stationsRegion;
	/**
	 * Keyed by the map's marker id so info windows and booking can find the station behind a
	 * tapped marker.
	 */
	Map<String, Station> markerInformation;
	/**
	 * Holds the tapped marker id across the login round-trip so booking can resume after login
	 * succeeds.
	 */
	String mSelectedMarkerId;

	// Used for Bitmap scale into adjustImage method
	protected int mDpi = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Must be set before the map is set up, because adjustImage scales every marker icon
		// against it.
		mDpi = this.getResources().getDisplayMetrics().densityDpi;

		initialize();
	}

	/**
	 * Initialize and create the elements layout.
	 */
	private void initialize() {
		
		stationsRegion = new HashMap<String, List<Station>>();
		markerInformation = new HashMap<String, Station>();
		
		// The stored copy is used only when online and present; otherwise the bundled asset is
		// read and saved to preferences, so later launches find a stored copy.
		boolean connectedToInternet = NetworkStatus.isOnline(this);
		
		//Load local database
		String storedJson =  PreferencesManager.getStoredTextVersion(this);
		if ( !connectedToInternet || storedJson == null ){
			storedJson = AssetsManager.readFile("get_text_version.json", this);
			
			try {
				currentTextVersion = GetCurrentTextVersion.fromText( storedJson );
				PreferencesManager.saveCurrentTextVersion(this, storedJson);
			} catch (JSONException e) {
				Dialog.showErrorMessage(this,
						getResources().getString(R.string.TITLE_ERROR),
						getResources().getString(R.string.ERROR_ON_DOWNLOAD_MESSAGE),
						getResources().getString(R.string.OK_BUTTON)
						);
				e.printStackTrace();
			}
			
		}
		
		// Parses whichever JSON was chosen above; on the asset path this parses the same text a
		// second time.
		if ( storedJson != null ){
			try {
				currentTextVersion = GetCurrentTextVersion.fromText( storedJson );
			} catch (JSONException e) {
				Dialog.showErrorMessage(this,
						getResources().getString(R.string.TITLE_ERROR),
						getResources().getString(R.string.ERROR_ON_DOWNLOAD_MESSAGE),
						getResources().getString(R.string.OK_BUTTON)
						);
				e.printStackTrace();
			}
		}
		
		
		buttonExpandOptions = (ToggleButton) findViewById(R.id.button_expand_options);
		buttonInformation = (Button) findViewById(R.id.info_button);
		buttonHelp = (Button) findViewById(R.id.help_button);
		buttonCarTypes = (Button) findViewById(R.id.car_type);

		actionBar = (RelativeLayout) findViewById(R.id.action_bar);
		expandBar = (RelativeLayout) findViewById(R.id.expand_bar);
		floatWindow = (LayoutFloatWindow) findViewById(R.id.float_window);

		buttonCreatePartner = (Button) expandBar
				.findViewById(R.id.create_partner);
		buttonLogin = (Button) expandBar.findViewById(R.id.login);

		buttonCities = (Button) expandBar.findViewById(R.id.see_parking);

		buttonEndSession = (Button) expandBar
				.findViewById(R.id.menu_cerrar_sesion);
		buttonAccount = (Button) expandBar.findViewById(R.id.menu_micuenta);
		buttonReservations = (Button) expandBar.findViewById(R.id.menu_reservas);
		buttonKey = (Button) expandBar.findViewById(R.id.menu_llave);
		buttonAdministration = (Button) expandBar
				.findViewById(R.id.menu_administracion);

		buttonTermsAndConditions = (Button) findViewById(R.id.terms_conditions);
		// Terms and conditions are only offered to logged-in users; prepareLoginScreen shows the
		// button again.
		if ( !PreferencesManager.isLogged( this ) ){
			buttonTermsAndConditions.setVisibility( View.GONE );
		}
		
		floatWindow
				.setTitle( getResources().getString(R.string.CAR_TYPE) );
		floatWindow.setOnCloseClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseFloatWindow_OnCloseListener(v);
			}
		});
		
		// Without parsed data the car-type list gets no adapter and stays empty.
		if ( currentTextVersion != null ){
			floatWindow.getList().setAdapter( new CarTypeListAdapter(this,
					currentTextVersion.getCarList()  ) );
		}

		buttonCreatePartner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCreatePartner_OnClick(v);
			}
		});

		buttonInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonInformation_OnClick(v);
			}
		});

		buttonHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonHelp_OnClick(v);
			}
		});

		buttonCarTypes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCarType_OnClick(v);
			}
		});

		buttonExpandOptions
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ButtonExpandOptions_onCheckedChanged(buttonView,
								isChecked);
					}
				});

		buttonLogin.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonLogin_OnClick(v);
			}
		});

		buttonCities.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCities_OnClick(v);
			}
		});

		buttonEndSession.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonEndSession_onClick(v);
			}
		});

		buttonAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonAccount_onClick(v);
			}
		});

		buttonReservations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonReservations_onClick(v);
			}
		});

		buttonKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonKey_onClick(v);
			}
		});

		buttonAdministration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonAdministration_onClick(v);
			}
		});

		buttonTermsAndConditions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonTermsAndConditions_onClick(v);
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Can only switch the bar to the logged-in set; it never switches it back to logged out.
		sessionValidation();
		
		try {
			// Any exception from map setup is printed and swallowed so the activity still starts.
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Mirror of prepareLoggoutScreen: the same eight buttons flip visibility and the bar
	 * background changes, then the content view is redrawn.
	 */
	private void prepareLoginScreen() {
		buttonCreatePartner.setVisibility(View.GONE);
		buttonLogin.setVisibility(View.GONE);

		buttonEndSession.setVisibility(View.VISIBLE);
		buttonAccount.setVisibility(View.VISIBLE);
		buttonReservations.setVisibility(View.VISIBLE);
		buttonAdministration.setVisibility(View.VISIBLE);
		buttonKey.setVisibility(View.VISIBLE);
		buttonTermsAndConditions.setVisibility(View.VISIBLE);

		expandBar.setBackgroundResource(R.drawable.header_bar_bottom_login);
		findViewById(android.R.id.content).invalidate();

	}

	private void prepareLoggoutScreen() {
		buttonCreatePartner.setVisibility(View.VISIBLE);
		buttonLogin.setVisibility(View.VISIBLE);

		buttonEndSession.setVisibility(View.GONE);
		buttonAccount.setVisibility(View.GONE);
		buttonReservations.setVisibility(View.GONE);
		buttonAdministration.setVisibility(View.GONE);
		buttonKey.setVisibility(View.GONE);
		buttonTermsAndConditions.setVisibility(View.GONE);

		expandBar.setBackgroundResource(R.drawable.header_bar_bottom);
		findViewById(android.R.id.content).invalidate();
	}

	/**
	 * The direction comes from expandBar's current visibility, not from isChecked, so callers may
	 * pass null and false. Collapsing records the bar's height so the next expansion can restore
	 * it.
	 */
	private void ButtonExpandOptions_onCheckedChanged(
			CompoundButton buttonView, boolean isChecked) {
		if ( expandBar.getVisibility() == View.VISIBLE ){
			CollapseAnimaton animation = new CollapseAnimaton(expandBar, 80, 1);
			collapseViewHeight = animation.getHeight();
			expandBar.startAnimation(animation);
		}
		else{
			CollapseAnimaton animation = new CollapseAnimaton(expandBar, 80, 0);
			animation.setHeight( collapseViewHeight );
			expandBar.startAnimation(animation);
		}
	}

	private void ButtonTermsAndConditions_onClick(View v) {
		Intent intent = new Intent(this, TermsAndConditionsActivity.class);
		startActivity(intent);
	}

	private void ButtonLogin_OnClick(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		// The result arrives in onActivityResult under LOGIN_RESPONSE and only refreshes the bar.
		startActivityForResult(intent, Constants.LOGIN_RESPONSE);
	}

	private void ButtonCreatePartner_OnClick(View v) {
		Intent intent = new Intent(this, SuscribePartnerActivity.class);
		startActivity(intent);
	}

	private void ButtonInformation_OnClick(View v) {
		final Intent intent = new Intent( this, InformationActivity.class );
		startActivity(intent);
	}

	private void ButtonHelp_OnClick(View v) {
		final Intent intent = new Intent( this, HelpActivity.class );
		startActivity(intent);
	}

	private void ButtonCarType_OnClick(View v) {
		// The car-type button is hidden while the window is open and shown again by the close
		// listener.
		buttonCarTypes.setVisibility(View.INVISIBLE);
		// Measures the window's wrap-content height once per opening; closing reuses this value.
		floatWindowHeight = FrameCollapseAnimation.setHeightForWrapContent(this, floatWindow);
		
		FrameCollapseAnimation animation = new FrameCollapseAnimation(floatWindow, 180,
				0);
		animation.setHeight( floatWindowHeight );
		floatWindow.startAnimation(animation);
	}
	
	/**
	 * Uses the height measured on opening so the closing animation matches it.
	 */
	private void CloseFloatWindow_OnCloseListener(View v) {
		FrameCollapseAnimation animation = new FrameCollapseAnimation(floatWindow, 180,
				1);
		animation.setHeight( floatWindowHeight );
		floatWindow.startAnimation(animation);
		buttonCarTypes.setVisibility(View.VISIBLE);
	}

	private void ButtonCities_OnClick(View v) {
		startActivityCities();
	}

	private void ButtonEndSession_onClick(View v) {
		// The cancel button gets no listener, so cancelling leaves the session untouched.
		Dialog.showOkCancelMessage(this,
				getString(R.string.TITLE_CLOSE_SESSION),
				getString(R.string.MSG_CLOSE_SESSION),
				getString(R.string.OK_BUTTON),
				getString(R.string.CANCEL_BUTTON),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The buttons switch to the logged-out set before the stored session is
						// ended.
						prepareLoggoutScreen();
						SessionManager.end(HomeActivity.this);
					}
				}, null);
	}

	private void ButtonAccount_onClick(View v) {
		// sessionValidation also refreshes the bar to the logged-in set when a session exists.
		boolean isLogin = sessionValidation();
		if (isLogin) {
			Intent intent = new Intent(this, AccountActivity.class);
			startActivityForResult(intent, 2);
		}
	}

	private void ButtonReservations_onClick(View v) {
		Intent i = new Intent( this, MenuBookingActivity.class );
		startActivity(i);
	}

	private void ButtonKey_onClick(View v) {
		boolean isLogin = sessionValidation();
		if ( isLogin ) {
			Intent i = new Intent( this, CarActivity.class );
			startActivity(i);
		}
	}

	private void ButtonAdministration_onClick(View v) {
		// Logged-in users only get the coming-soon dialog; logged-out users get nothing.
		boolean isLogin = sessionValidation();
		if (isLogin) {
			Dialog.comingSoon(this);
		}
	}

	/**
	 * Does nothing when no text version was parsed.
	 */
	private void startActivityCities() {
		
		if ( currentTextVersion != null ){
			CityList cityList = new CityList();
			
			cityList.getCityList().addAll(currentTextVersion.getCitiesList());
			
			// The city list is padded with empty City entries up to eight; for example 5 cities
			// gain 3 blanks, while 10 cities gain none.
			int minSize = 8;
			int fixSize = minSize - cityList.getCityList().size();
			if ( fixSize > 0 ){
				for (int i = 0; i < fixSize; i++) {
					cityList.getCityList().add(new City());
				}
			}

			Intent intent = new Intent(this, CitiesActivity.class);
			// The list goes to the picker as its string form; the picked city's name comes back
			// under the same extra key.
			intent.putExtra("com.o2.CITY_NAME_REGION", cityList.toString());
			startActivityForResult(intent, Constants.PICK_CITY_RESPONSE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: the city picker, the login button and login started from a marker's info
		// window are handled; 2 is the account screen, which needs no handling here.
		switch (requestCode) {
		case Constants.PICK_CITY_RESPONSE:
			cityMapsBounds(resultCode, data);
			break;
		case Constants.LOGIN_RESPONSE_RESERVATION:
			// Booking resumes only if login succeeded and a marker was remembered.
			boolean isLoggo = loginResponse(resultCode, data);
			if(isLoggo){
				if(mSelectedMarkerId != null){
					showBookingActivity(mSelectedMarkerId);
				}
			}
			break;
		case Constants.LOGIN_RESPONSE:
			loginResponse(resultCode, data);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Returns true only when the login screen finished with RESULT_OK and set the IS_LOGIN extra
	 * to true; in that case the bar also switches to the logged-in buttons.
	 */
	private boolean loginResponse(int resultCode, Intent data){
		boolean loggedIn=false;
		if (resultCode == RESULT_OK){
			final boolean login = data.getBooleanExtra("com.o2.IS_LOGIN", false);
			if (login) {
				prepareLoginScreen();
				loggedIn = true;
			}
		}
		return loggedIn;
	}
	/**
	 * Only acts on RESULT_OK. It collapses the options bar and marks the toggle checked, as a
	 * marker tap does, before moving the camera.
	 */
	private void cityMapsBounds(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			ButtonExpandOptions_onCheckedChanged(null, false);
			buttonExpandOptions.setChecked( true );
			
			final String cityName = data.getStringExtra("com.o2.CITY_NAME_REGION");
			List<Station> stationList = stationsRegion.get( cityName );

			// A city name with no stations leaves the camera where it is.
			if (stationList != null) {
				final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				for (Station station : stationList) {
					final LatLng item = new LatLng(station.getLatitude(),
							station.getLongitude());
					boundsBuilder.include(item);
				}
				if (googleMap != null) {
					final LatLngBounds bounds = boundsBuilder.build(); 
					// Fits all of the city's stations on screen with 20 pixels of padding around
					// the bounds.
					googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
				}
			}
		}
	}

	/**
	 * Does nothing until the map exists.
	 */
	private void centerMap(double latitude, double longitude, float zoom) {
		if (googleMap != null) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom ));
		}
	}
	
	/**
	 * Scale a Bitmap using the actual device density
	 * @param resourceId The id of the bitmap
	 * @return The scaled bitmap
	 */
	protected Bitmap adjustImage( int resourceId ){
		Bitmap image = BitmapFactory.decodeResource( getResources(), resourceId);

		int dpi = image.getDensity();
		if( dpi != mDpi ){
			int width = (image.getWidth() * mDpi + dpi/2) / dpi;
			int height = (image.getHeight() * mDpi + dpi/2) / dpi;
			Bitmap adjustedImage = Bitmap.createScaledBitmap( image, width, height, true);
			adjustedImage.setDensity( mDpi );
			image = adjustedImage;
		}

		return image;
	}
	
	/**
	 * A null map leaves googleMap null, so the next initilizeMap call retries. The markers and
	 * both lookup maps are built here, once per successful setup.
	 */
	public void onMapReadyListener(GoogleMap map) {
		if (map != null) {
			googleMap = map;
			googleMap.getUiSettings().setZoomControlsEnabled(false);

			googleMap
					.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

						@Override
						public View getInfoWindow(Marker marker) {

							// Returning null keeps the default info-window frame and fills it with
							// the view from getInfoContents.
							return null;
						}

						@Override
						public View getInfoContents(Marker marker) {
							View v = getLayoutInflater().inflate(
									R.layout.layout_infowindow_adapter, null);

							TextView name = (TextView) v
									.findViewById(R.id.name);
							TextView address = (TextView) v
									.findViewById(R.id.address);
							TextView phone = (TextView) v
									.findViewById(R.id.phone);

							// The station is found by marker id, so only markers added in this
							// method show details.
							final Station station = markerInformation
									.get(marker.getId());

							name.setText(station.getName());
							address.setText(station.getAddress().getAddress());
							phone.setText(station.getTelephone());

							return v;
						}
					});
			googleMap.setOnMarkerClickListener(this);
			googleMap.setOnInfoWindowClickListener(this);

			//Display the markerList if any
			if ( currentTextVersion != null ){
				// Every station gets its own freshly decoded and scaled icon.
				for (Station station : currentTextVersion.getStationsList()) {
					final double latitude = station.getLatitude();
					final double longitude = station.getLongitude();
					final BitmapDescriptor bitmapDF = BitmapDescriptorFactory.fromBitmap( adjustImage( R.drawable.icon_marker ));
					final MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(new LatLng(latitude, longitude));
					markerOptions.title(station.getName());
					markerOptions.icon( bitmapDF );
					// The icon is anchored left of its centre horizontally and at its vertical
					// middle, so the position sits at that point of the image.
					markerOptions.anchor(0.2f, 0.5f);
					final Marker currentMarker = googleMap.addMarker(markerOptions);

					// Save marker with information
					markerInformation.put(currentMarker.getId(), station);

					// Stations are grouped by their city's name, creating the list the first time
					// a city is seen.
					final String cityName = station.getCity().getName();
					List<Station> savedStations = stationsRegion.get(cityName);
					if (savedStations == null) {
						savedStations = new ArrayList<Station>();
						stationsRegion.put(cityName, savedStations);
					}
					savedStations.add(station);
				}
			}

			// Each successful setup ends with the camera at these fixed coordinates at zoom 3.
			centerMap(23.634501, -102.552784, 3.0f );
		}
	}

	private void initilizeMap() {
		// After one successful setup googleMap is set, so the onStart and onResume calls do
		// nothing more.
		if (googleMap == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.map);
			SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
			// getMap can return null, which onMapReadyListener ignores.
			onMapReadyListener(supportmapfragment.getMap());
		}
	}

	/**
	 * Reads the stored login flag and, when it is set, switches the bar to the logged-in buttons;
	 * the flag is returned for callers that gate navigation on it.
	 */
	private boolean sessionValidation() {
		boolean isLogin = PreferencesManager.isLogged(this);
		if (isLogin) {
			prepareLoginScreen();
		}
		return isLogin;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// An open options bar is collapsed first so it does not cover the info window.
		if ( expandBar.getVisibility() == View.VISIBLE ){
			ButtonExpandOptions_onCheckedChanged(null, false);
			buttonExpandOptions.setChecked( true );
		}
		
		// Returning true consumes the tap, so the map skips its default handling and the info
		// window must be opened here.
		marker.showInfoWindow();
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Logged-out users are sent to login first, and the booking continues in
		// onActivityResult.
		boolean isLogged = PreferencesManager.isLogged(this);
		if(isLogged){
			showBookingActivity(marker.getId());
		}else{
			Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
			mSelectedMarkerId = marker.getId();
			startActivityForResult(intent, Constants.LOGIN_RESPONSE_RESERVATION);
		}
		// The info window closes in both branches, whether booking started or login did.
		marker.hideInfoWindow();
	}
	
	private void showBookingActivity(String id){
		// The station travels to the booking screen as its string form under KEY_STATION_SELECTED.
		final Station station = markerInformation.get(id);
		Intent i=new Intent( this, BookingActivity.class );
		i.putExtra("KEY_STATION_SELECTED", station.toString());
		startActivity(i);
	}

}
