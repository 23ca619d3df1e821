/*
 * Builds a tree of tabs from JSON, where each Tab holds name, currency and description strings
 * plus lists of bullet strings, descriptions, plan types and child tabs. parse sets the strings,
 * then walks each array and appends one parsed item per element, recursing through TabList for
 * nested tabs. The lists are never cleared, so parsing the same Tab twice appends every item
 * again.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab implements Parser, Serializable {
	private final String TABNAME = "TabName";
	private final String TABDESCRIPTION = "TabDescription";
	private final String ULLIST = "UlList";
	private final String MONEDA = "Moneda";
	private final String TABLIST = "TabList";
	private final String PLANTYPELIST = "PlanTypeList";
	private final String DESCRIPTIONLIST = "DescriptionList";
	
	private String tabName;
	private String moneda;
	private String tabDescription;
	
	private List<String> ullist;
	private List<Tab> tabList;
	private List<PlanType> planTypeList; //list plantype
	private List<Description> descriptionList;
	
	public Tab(){
		// Creating every list here lets parse append without null checks and gives an unparsed Tab
		// empty lists.
		this.ullist = new ArrayList<>();
		this.tabList = new ArrayList<>();
		this.planTypeList = new ArrayList<>();
		this.descriptionList = new ArrayList<>();
	}

	public void setTabDescription(String tabDescription) {
		this.tabDescription = tabDescription;
	}

	public String getTabDescription() {
		return this.tabDescription;
	}

	
	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public List<Description> getDescriptionList() {
		return descriptionList;
	}

	public void setDescriptionList(List<Description> descriptionList) {
		this.descriptionList = descriptionList;
	}

	public List<String> getUllist() {
		return ullist;
	}

	public void setUllist(List<String> ullist) {
		this.ullist = ullist;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public List<Tab> getTabList() {
		return tabList;
	}

	public void setTabList(List<Tab> tabList) {
		this.tabList = tabList;
	}

	public List<PlanType> getPlanTypeList() {
		return planTypeList;
	}

	public void setPlanTypeList(List<PlanType> planTypeList) {
		this.planTypeList = planTypeList;
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			this.tabName = element.optString(this.TABNAME);
			this.moneda = element.optString(this.MONEDA);
			this.tabDescription = element.optString(this.TABDESCRIPTION);

			JSONArray description = element.optJSONArray(this.DESCRIPTIONLIST);
			if( description!=null ) {
				int lenght = description.length();
				for(int i = 0;i<lenght;i++) {
					// optJSONObject returns null for a non-object element, but the Description is
					// still created and added.
					JSONObject item = description.optJSONObject(i);
					Description desc = new Description();
					desc.parse(item);
					this.descriptionList.add(desc);
				}
			}
			JSONArray ullist = element.optJSONArray(this.ULLIST);
			if( ullist!=null ) {
				int lenght = ullist.length();
				for(int i = 0;i<lenght;i++) {
					// optString turns non-string elements into text, so [1,"a"] adds "1" and "a".
					String item = ullist.optString(i);
					this.ullist.add(item);
				}
			}
			JSONArray tabList = element.optJSONArray(this.TABLIST);
			if( tabList!=null ) {
				int lenght = tabList.length();
				for(int i = 0;i<lenght;i++) {
					Tab item = new Tab();
					// Each nested TabList level is built by this same method, so the depth of the
					// tree follows the JSON. A null element parses to an empty Tab, which is still
					// added.
					item.parse(tabList.optJSONObject(i));
					this.tabList.add(item);
				}
			}
			JSONArray planTypeList = element.optJSONArray(this.PLANTYPELIST);
			if( planTypeList!=null ) {
				int lenght = planTypeList.length();
				for(int i = 0;i<lenght;i++) {
					PlanType pType = new PlanType();
					// A null element leaves the PlanType with a null name and price, yet it is
					// still added to the list.
					pType.parse(planTypeList.optJSONObject(i));
					this.planTypeList.add(pType);
				}
			}
		}
	}
	
}
