package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle model with a nested Brand and a feature list. Both start non-null, so getJSON can walk
 * them unchecked.
 */
public class Model implements Parser,JSONBuilder {
	private String MODELVERSION = "ModelVersion";
	private String NAME = "Name";
	private String SIPPCODE = "SippCode";
	private String BRAND = "Brand";
	private String ID = "Id";
	private String MODELFEATURELIST = "ModelFeatureList";
	private String IMAGE = "Image";
	
	private String modelVersion;
	private String name;
	private String sippCode;
	private Brand brand = new Brand();
	private int id;
	private List<ModelFeatureListChild> modelFeatureList = new ArrayList<>();
	private String image;
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON(){
		JSONObject json = new JSONObject();
		try {
			json.put(this.MODELVERSION,this.modelVersion);
			json.put(this.NAME,this.name);
			json.put(this.SIPPCODE,this.sippCode);
			json.put(this.BRAND,this.brand.getJSON());
			json.put(this.ID,this.id);
			// The feature list is always written, as an empty array when there are no features.
			JSONArray modelFeatureList = new JSONArray();
			for( ModelFeatureListChild modelFeatureListChild:this.modelFeatureList ) {
				modelFeatureList.put(modelFeatureListChild.getJSON());
			}
			json.put(this.MODELFEATURELIST,modelFeatureList);
			json.put(this.IMAGE,this.image);
		} catch (JSONException e) {
			e.printStackTrace();
			// A put failure returns an empty object, never a partial one.
			json = new JSONObject();
		}
		return json;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			// Malformed text is only logged, and the fields stay as they were.
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			this.modelVersion = element.optString(this.MODELVERSION);
			this.name = element.optString(this.NAME);
			this.sippCode = element.optString(this.SIPPCODE);
			JSONObject brand = element.optJSONObject(this.BRAND);
			if( brand!=null ) {
				this.brand.parse(brand);
			}
			// A missing or non-numeric "Id" becomes 0.
			this.id = element.optInt(this.ID);
			// A missing or non-array key leaves the current list untouched.
			JSONArray modelFeatureList = element.optJSONArray(this.MODELFEATURELIST);
			if( modelFeatureList!=null ) {
				int length = modelFeatureList.length();
				// Items are appended, so parsing twice into the same Model keeps the earlier
				// features as well.
				for( int i = 0; i<length;i++ ) {
					ModelFeatureListChild modelFeatureListItem = new ModelFeatureListChild();
					// A non-object entry yields null, which is ignored by parse, so a default
					// child is still added. The list length then matches the array length.
					modelFeatureListItem.parse(modelFeatureList.optJSONObject(i));
					this.modelFeatureList.add(modelFeatureListItem);
				}
			}
			this.image = element.optString(this.IMAGE);
		}	
	}

	/**
	 * @return the ModelVersion
	 * ModelVersion
	 */
	public String getModelVersion() {
		return modelVersion;
	}

	/**
	 * @param modelVersion is the ModelVersion to set
	 */
	public void setModelVersion(String modelVersion) {
		this.modelVersion = modelVersion;
	}

	/**
	 * @return the Name
	 * Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name is the Name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the SippCode
	 * SippCode
	 */
	public String getSippCode() {
		return sippCode;
	}

	/**
	 * @param sippCode is the SippCode to set
	 */
	public void setSippCode(String sippCode) {
		this.sippCode = sippCode;
	}

	/**
	 * @return the Brand
	 * Brand
	 */
	public Brand getBrand() {
		return brand;
	}

	/**
	 * @param brand is the Brand to set
	 */
	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	/**
	 * @return the Id
	 * Id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id is the Id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the ModelFeatureList
	 * ModelFeatureList
	 */
	public List<ModelFeatureListChild> getModelFeatureList() {
		return modelFeatureList;
	}

	/**
	 * @param modelFeatureList is the ModelFeatureList to set
	 */
	public void setModelFeatureList(List<ModelFeatureListChild> modelFeatureList) {
		this.modelFeatureList = modelFeatureList;
	}

	/**
	 * @return the Image
	 * Image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image is the Image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	
	
}
