/*
 * Reads a plan type name and an optional nested Price from JSON, changing only the fields whose
 * keys are present.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanType implements Parser, Serializable {
	private final String PLAYTYPE = "PlanType";
	private final String PRICE = "Price";
	
	private String planType;
	private Price price;
	
	public PlanType(){
	}
	
	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			try {
				if( element.has(this.PLAYTYPE) ){
					this.planType=element.getString(this.PLAYTYPE);
				}
				if( element.has(this.PRICE) ){
					// The Price is assigned before it is parsed, so a Price value that is not an
					// object leaves an empty Price with zero hour and day once the exception is
					// caught.
					this.price = new Price();
					this.price.parse(element.getJSONObject(this.PRICE));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
