/*
 * Holds the versioned reference data the app keeps locally (car models, cities, stations, tabs,
 * banks, contact, FAQ and credit card types) and fetches new copies of it. Instances come only
 * from the static factories. fromText and get parse stored JSON, while getRequest builds one
 * carrying just the request string. getCurrentTextVersion posts such a request through
 * GenericConnector; in afterParse it stores the reply in PreferencesManager when the reply's
 * Version is newer than the caller's or the caller has none. In every case it then notifies the
 * listener.
 */
package com.o2.json.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.o2.R;
import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.Parser;
import com.o2.json.services.objects.Bank;
import com.o2.json.services.objects.CarModel;
import com.o2.json.services.objects.City;
import com.o2.json.services.objects.Contact;
import com.o2.json.services.objects.CreditCardType;
import com.o2.json.services.objects.Faq;
import com.o2.json.services.objects.Station;
import com.o2.json.services.objects.Tab;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.OnDownloadListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrentTextVersion extends BasicRequest implements Parser {

	/**
	 * Read both by parse and by afterParse when checking a downloaded reply's version.
	 */
	public static final String VERSION = "Version";
	
	private int version;

	private List<CarModel> carList;
	private List<City> citiesList;
	private List<Station> stationsList;
	private List<Tab> tabList;
	private Contact contact;
	private CreditCardType creditCardType;
	private Faq faq;
	private List<Bank> bankList;
	
	private final String CARLIST = "CarList";
	private final String CITIESLIST = "CitiesList";
	private final String STATIONLIST = "StationList";
	private final String TABLIST = "TabList";
	private final String CONTACT = "Contact";
	private final String FAQ = "FAQ";
	/**
	 * Despite the key name, this section fills the single creditCardType object, not a list.
	 */
	private final String CREDITCARDLIST = "CreditCardList";
	private final String BANKLIST = "BankList";

	/**
	 * Every collection and section starts empty, so parse can append to them and the getters
	 * return non-null values until a setter passes null.
	 */
	private GetCurrentTextVersion() {
		carList = new ArrayList<CarModel>();
		citiesList = new ArrayList<City>();
		stationsList = new ArrayList<Station>();
		tabList = new ArrayList<Tab>();
		contact = new Contact();
		creditCardType = new CreditCardType();
		faq = new Faq();
		bankList = new ArrayList<Bank>();
	}

	/**
	 * Unlike get, a malformed string reaches the caller as JSONException instead of being reported
	 * in a dialog.
	 */
	public static GetCurrentTextVersion fromText(String storedJson) throws JSONException {
		GetCurrentTextVersion textVersion = new GetCurrentTextVersion();
        JSONObject jsonObject = new JSONObject(storedJson);
        textVersion.parse(jsonObject);
        return textVersion;
	}
	
	/**
	 * Always returns an instance: if the cached JSON cannot be parsed, an empty one comes back and
	 * an error dialog is scheduled.
	 */
	public static GetCurrentTextVersion get(final Context context){
		String json = PreferencesManager.getStoredTextVersion(context);
		GetCurrentTextVersion currentTextVersion = new GetCurrentTextVersion();
		try {
			JSONObject element = new JSONObject(json);
			currentTextVersion.parse(element);

		} catch (JSONException e) {
			// new Handler() binds to the calling thread's Looper, so get must run on a thread that
			// has one, such as the main thread. The dialog appears one second later.
			Handler handler = new Handler();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Dialog.showErrorMessage(context, context.getString(R.string.TITLE_ERROR),context.getString(R.string.ERROR_ON_DOWNLOAD_MESSAGE) , context.getString(R.string.OK_BUTTON));
				}
			}, 1000);
			
			e.printStackTrace();
		}
		return currentTextVersion;
	}
	
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}


	public List<CarModel> getCarList() {
		return carList;
	}


	public void setCarList(List<CarModel> carList) {
		this.carList = carList;
	}


	public List<City> getCitiesList() {
		return citiesList;
	}


	public void setCitiesList(List<City> citiesList) {
		this.citiesList = citiesList;
	}


	public List<Station> getStationsList() {
		return stationsList;
	}


	public void setStationsList(List<Station> stationsList) {
		this.stationsList = stationsList;
	}


	public List<Tab> getTabList() {
		return tabList;
	}


	public void setTabList(List<Tab> tabList) {
		this.tabList = tabList;
	}


	public Contact getContact() {
		return contact;
	}


	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public CreditCardType getCreditCardType() {
		return creditCardType;
	}

	public void setCreditCardType(CreditCardType creditCardType) {
		this.creditCardType = creditCardType;
	}
	
	public List<Bank> getBankList() {
		return bankList;
	}

	public void setBankList(List<Bank> bankList) {
		this.bankList = bankList;
	}	
	
	public Faq getFaq() {
		return faq;
	}

	public void setFaq(Faq faq) {
		this.faq = faq;
	}	
	
	/**
	 * For example, version 7 yields { "Function": "GetCurrentTextVersion", "Version": 7 }.
	 */
	public static String requestData(int version){
		return String.format(
				"{ \"Function\": \"GetCurrentTextVersion\", \"Version\": %d }",version);
	}
	
	public static GetCurrentTextVersion getRequest(int version){
		GetCurrentTextVersion request = new GetCurrentTextVersion();
		// Sets the inherited request field; every data list in this instance stays empty.
		request.request = requestData(version);
		return request;
	}

	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void parse(JSONObject element) {
		// Each section is optional: a missing key is skipped and its field keeps its current
		// contents. Lists are appended to, not cleared, so parsing twice into one instance doubles
		// them. optJSONObject(i) yields null for an entry that is not an object, and that null is
		// passed to the item's parse.
		if (element != null) {
			this.version = element.optInt(VERSION);
			
			JSONObject contact = element.optJSONObject(CONTACT);
			if(contact != null)
				this.contact.parse(contact);
			
			JSONObject faq = element.optJSONObject(FAQ);
			if(faq != null)
				this.faq.parse(faq);
			
			JSONObject creditCardType = element.optJSONObject(CREDITCARDLIST);
			if(creditCardType != null)
				this.creditCardType.parse(creditCardType);
			
			JSONArray carList = element.optJSONArray(CARLIST);
			if(carList!=null){
				int lenght = carList.length();
				for (int i = 0; i < lenght; i++) {
					CarModel carItem = new CarModel();
					carItem.parse(carList.optJSONObject(i));
					this.carList.add(carItem);
				}
			}
			
			JSONArray citiesList = element.optJSONArray(CITIESLIST);
			if(citiesList!=null){
				int lenght = citiesList.length();
				for (int i = 0; i < lenght; i++) {
					City cityItem = new City();
					cityItem.parse(citiesList.optJSONObject(i));
					this.citiesList.add(cityItem);
				}
			}			
			
			JSONArray bankList = element.optJSONArray(BANKLIST);
			if(bankList != null){
				int size = bankList.length();
				for(int i = 0; i < size; i++){
					Bank bankItem = new Bank();
					bankItem.parse(bankList.optJSONObject(i));
					this.bankList.add(bankItem);
				}
			}
			
			JSONArray stationList = element.optJSONArray(STATIONLIST);
			if(stationList!=null){
				int lenght = stationList.length();
				for (int i = 0; i < lenght; i++) {
					Station stationItem = new Station();
					stationItem.parse(stationList.optJSONObject(i));
					this.stationsList.add(stationItem);
				}
			}
			
			JSONArray tabList = element.optJSONArray(TABLIST);
			if(tabList!=null){
				int lenght = tabList.length();
				for (int i = 0; i < lenght; i++) {
					Tab tabItem = new Tab();
					tabItem.parse(tabList.optJSONObject(i));
					this.tabList.add(tabItem);
				}
			}
		}
	}
	
	public static void getCurrentTextVersion(final Activity activity, GetCurrentTextVersion ctv, final int currentVersion, final OnDownloadListener listener){
		// ctv should come from getRequest so that it carries the request string. Results arrive
		// only through the listener below.
		String address = Constants.getServerAddress();
		GenericConnector con = new GenericConnector(activity, new GenericJsonDownloadListener() {
			// Set by onException, or by a fault reply, and read in afterParse to decide whether
			// to show the server-not-found dialog.
			boolean error =false;
			
			@Override
			public void onException(Exception ex) {
				error=true;		
				PreferencesManager.errorOnserverGetCurrentText(activity, true);
			}

			@Override
			public void beforeParse() {
			}

			@Override
			public void afterParse(GenericConnectorResult gcr) {
				JSONObject json = gcr.getJSONObject();
				// The connector hands a transport failure on as a fault reply, not to onException.
				ErrorResponse fault = new ErrorResponse();
				// On a fault, onException(null) is reused to set the error flag and record the
				// server error in preferences. Dropping json then keeps the failed reply from
				// being saved.
				fault.parse(json);
				if (fault.hasFault()) {
					onException(null);
					json = null;
				}
				
				if(error){
					Dialog.showErrorMessage(activity, activity.getResources().getString(R.string.TITLE_ERROR), activity.getResources().getString(R.string.MSG_SERVER_NOT_FOUND), activity.getResources().getString(R.string.OK_BUTTON));
				}
				
				if(json != null){
					// With currentVersion 3, a reply Version of 4 is saved while 3 or 2 is
					// ignored. With currentVersion 0 any reply is saved, even one lacking Version,
					// which optInt reads as 0.
					int version = json.optInt(GetCurrentTextVersion.VERSION);
					// only save the json and update version if new version is greater than current and current is not save (0)
					if(version > currentVersion || currentVersion == 0){
						// The stored server-error flag is cleared only when a reply is actually
						// saved.
						PreferencesManager.errorOnserverGetCurrentText(activity, false);
						PreferencesManager.saveCurrentTextVersion(activity, json.toString());
						PreferencesManager.saveVersion(activity, version);
					}
				}
				// The listener runs whether the reply was saved, ignored or failed.
				if (listener != null) {
					listener.OnDownload();
				}
				
			}
		});

		try {
			// If encoding the request fails, the error is only printed and the connector still
			// executes.
			con.setRequest(ctv);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		con.setMethod(GenericConnector.POST_METHOD);
		con.execute(address);
	}
}
