/*
 * Holds one price breakdown read from a JSON object by parse and written back by getJSON under the
 * same eleven keys, with toString giving that text. Each field is set only by parse, and the
 * getters hand the values out as they are. Nothing here computes or checks the totals, so
 * subtotal, discount, tax and total are the values as sent, even when they do not add up.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price of one car for one period: hours and days, unit prices, subtotal, discount, tax, total and
 * the amount to pay now (0 or less means nothing to pay), in whole units of the currency.
 */
public class Valuation implements Parser {
	private final String HOURS = "Hours";
	private final String DAYS = "Days";
	private final String PRICEPERHOUR = "PricePerHour";
	private final String PRICEPERDAY = "PricePerDay";
	private final String SUBTOTAL = "SubTotal";
	private final String DISCOUNT = "Discount";
	private final String TAX = "Tax";
	private final String TAXPERCENTAGE = "TaxPercentage";
	private final String TOTAL = "Total";
	private final String TOTALTOPAY = "TotalToPay";
	private final String CURRENCY = "Currency";

	private int hours;
	private int days;
	private int pricePerHour;
	private int pricePerDay;
	private int subTotal;
	private int discount;
	private int tax;
	private int taxPercentage;
	private int total;
	private int totalToPay;
	private String currency;

	public Valuation() {

	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			// optInt gives 0 for a missing or non-numeric key and drops decimals: a Tax of 16.8
			// becomes 16, so cents are lost.
			hours = element.optInt(HOURS);
			days = element.optInt(DAYS);
			pricePerHour = element.optInt(PRICEPERHOUR);
			pricePerDay = element.optInt(PRICEPERDAY);
			subTotal = element.optInt(SUBTOTAL);
			discount = element.optInt(DISCOUNT);
			tax = element.optInt(TAX);
			taxPercentage = element.optInt(TAXPERCENTAGE);
			total = element.optInt(TOTAL);
			totalToPay = element.optInt(TOTALTOPAY);
			// A missing currency becomes an empty string; it stays null only if parse never ran,
			// and then getJSON leaves the key out.
			currency = element.optString(CURRENCY);
		}
	}

	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(HOURS, hours);
			json.put(DAYS, days);
			json.put(PRICEPERHOUR, pricePerHour);
			json.put(PRICEPERDAY, pricePerDay);
			json.put(SUBTOTAL, subTotal);
			json.put(DISCOUNT, discount);
			json.put(TAX, tax);
			json.put(TAXPERCENTAGE, taxPercentage);
			json.put(TOTAL, total);
			json.put(TOTALTOPAY, totalToPay);
			json.put(CURRENCY, currency);
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure the whole object is dropped rather than half written.
			json = new JSONObject();
		}
		return json;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	public int getHours() {
		return hours;
	}

	public int getDays() {
		return days;
	}

	public int getPricePerHour() {
		return pricePerHour;
	}

	public int getPricePerDay() {
		return pricePerDay;
	}

	public int getSubTotal() {
		return subTotal;
	}

	public int getDiscount() {
		return discount;
	}

	public int getTax() {
		return tax;
	}

	public int getTaxPercentage() {
		return taxPercentage;
	}

	public int getTotal() {
		return total;
	}

	public int getTotalToPay() {
		return totalToPay;
	}

	public String getCurrency() {
		return currency;
	}
}
