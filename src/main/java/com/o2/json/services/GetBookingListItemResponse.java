/*
 * Represents one booking entry and maps it to and from a flat JSON object with a nested Tariff. It
 * does not extend ServerResponse, so it reads no fault fields; GetBookingListResponse creates one
 * per array element and calls parse on it. getJSON writes each field back under the same keys
 * parse reads. JSON errors are printed and swallowed.
 */
package com.o2.json.services;

import com.o2.json.Parser;
import com.o2.json.services.objects.Tariff;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBookingListItemResponse implements Parser, JSONBuilder{

	/**Tags*/
	private String ID = "Id";
	private String TARIFF = "Tariff";
	private String BOOKINGNUMBER = "BookingNumber";
	private String CHECKOUTDATE = "CheckOutDate";
	private String CHECKOUTSTATIONCODE = "CheckOutStationCode";
	private String CHECKOUTSTATIONNAME = "CheckOutStationName";
	private String CHECKINDATE = "CheckInDate";
	private String CHECKINSTATIONCODE = "CheckInStationCode";
	private String CHECKINSTATIONNAME = "CheckInStationName";
	private String BOOKINGTOTAL = "BookingTotal";
	private String CARID = "CarId";
	private String CARNAME = "CarName";
	private String CARPLATES = "CarPlates";
	private String CARIMAGE = "CarImage";
	private String CREATIONDATE = "CreationDate";
	private String INVOICENUMBER = "InvoiceNumber";

	/**
	 * id, bookingTotal and carId are ints, so they default to 0 and are always written, even when
	 * never set.
	 */
	private int id;
	/**
	 * Allocated up front so getJSON can always nest tariff.getJSON() and parse can fill it in
	 * place.
	 */
	private Tariff tariff = new Tariff();
	private String bookingNumber;
	private String checkOutDate;
	private String checkOutStationCode;
	private String checkOutStationName;
	private String checkInDate;
	private String checkInStationCode;
	private String checkInStationName;
	private int bookingTotal;
	private int carId;
	private String carName;
	private String carPlates;
	private String carImage;
	private String creationDate;
	private String invoiceNumber;




	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			// Null string fields are dropped by put, while the three ints are always present; a
			// fresh instance writes Id 0, BookingTotal 0 and CarId 0 plus whatever a default
			// Tariff serializes to.
			object.put(ID, id);
			object.put(TARIFF, tariff.getJSON());
			object.put(BOOKINGNUMBER, bookingNumber);
			object.put(CHECKOUTDATE, checkOutDate);
			object.put(CHECKOUTSTATIONCODE, checkOutStationCode);
			object.put(CHECKOUTSTATIONNAME, checkOutStationName);
			object.put(CHECKINDATE, checkInDate);
			object.put(CHECKINSTATIONCODE, checkInStationCode);
			object.put(CHECKINSTATIONNAME, checkInStationName);
			object.put(BOOKINGTOTAL, bookingTotal);
			object.put(CARID, carId);
			object.put(CARNAME, carName);
			object.put(CARPLATES, carPlates);
			object.put(CARIMAGE, carImage);
			object.put(CREATIONDATE, creationDate);
			object.put(INVOICENUMBER, invoiceNumber);
		} catch (JSONException e) {
			// Any put failure yields an empty object, not a partial one.
			object = new JSONObject();
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parse(String element) {
		try {
			// Invalid text throws before any field is touched, so the previous values remain.
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void parse(JSONObject element) {
		JSONObject tariffJson = null;
		// A null element is ignored and all fields keep their values.
		if(element != null){
			// optInt returns 0 for an absent or non-numeric key and truncates decimals, so a
			// BookingTotal of 149.9 is stored as 149.
			id = element.optInt(ID);
			tariffJson = element.optJSONObject(TARIFF);
			// Without a Tariff object the previous tariff stays as it is.
			if(tariffJson != null){
				tariff.parse(tariffJson);	
			}
			// Each optString gives an empty string for an absent key, so parsed string fields are
			// never null and getJSON later writes them as empty strings.
			bookingNumber = element.optString(BOOKINGNUMBER);
			checkOutDate = element.optString(CHECKOUTDATE);
			checkOutStationCode = element.optString(CHECKOUTSTATIONCODE);
			checkOutStationName = element.optString(CHECKOUTSTATIONNAME);	
			checkInDate = element.optString(CHECKINDATE);
			checkInStationCode = element.optString(CHECKINSTATIONCODE);
			checkInStationName = element.optString(CHECKINSTATIONNAME);
			bookingTotal = element.optInt(BOOKINGTOTAL);
			carId = element.optInt(CARID);
			carName = element.optString(CARNAME);
			carPlates = element.optString(CARPLATES);
			carImage = element.optString(CARIMAGE);
			creationDate = element.optString(CREATIONDATE);
			invoiceNumber = element.optString(INVOICENUMBER);
		}
	}
	

	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public Tariff getTariff() {
		return tariff;
	}



	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}



	public String getBookingNumber() {
		return bookingNumber;
	}



	public void setBookingNumber(String bookingNumber) {
		this.bookingNumber = bookingNumber;
	}



	public String getCheckOutDate() {
		return checkOutDate;
	}



	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}



	public String getCheckOutStationCode() {
		return checkOutStationCode;
	}



	public void setCheckOutStationCode(String checkOutStationCode) {
		this.checkOutStationCode = checkOutStationCode;
	}



	public String getCheckOutStationName() {
		return checkOutStationName;
	}



	public void setCheckOutStationName(String checkOutStationName) {
		this.checkOutStationName = checkOutStationName;
	}



	public String getCheckInDate() {
		return checkInDate;
	}



	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}



	public String getCheckInStationCode() {
		return checkInStationCode;
	}



	public void setCheckInStationCode(String checkInStationCode) {
		this.checkInStationCode = checkInStationCode;
	}



	public String getCheckInStationName() {
		return checkInStationName;
	}



	public void setCheckInStationName(String checkInStationName) {
		this.checkInStationName = checkInStationName;
	}



	public int getBookingTotal() {
		return bookingTotal;
	}



	public void setBookingTotal(int bookingTotal) {
		this.bookingTotal = bookingTotal;
	}



	public int getCarId() {
		return carId;
	}



	public void setCarId(int carId) {
		this.carId = carId;
	}



	public String getCarName() {
		return carName;
	}



	public void setCarName(String carName) {
		this.carName = carName;
	}



	public String getCarPlates() {
		return carPlates;
	}



	public void setCarPlates(String carPlates) {
		this.carPlates = carPlates;
	}



	public String getCarImage() {
		return carImage;
	}



	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}



	public String getCreationDate() {
		return creationDate;
	}



	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}



	public String getInvoiceNumber() {
		return invoiceNumber;
	}



	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}



	

}
