/*
 * Shows a list of cities parsed from the "com.o2.CITY_NAME_REGION" extra and returns the tapped
 * city's name to the caller under that same extra key.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.o2.json.services.objects.City;
import com.o2.json.services.objects.CityList;
import com.o2.widgets.CityListAdapter;
import com.o2.widgets.O2Activity;

public class CitiesActivity extends O2Activity{

	CityListAdapter listAdapter;
	ListView listViewCities;
	CityList listCities;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_cities);
		setTitle(getResources().getString(R.string.title_cities_activity));
		setTitleLeft(getResources().getString(R.string.title_left_cities_activity));
		
		// Starts empty, so a missing or null extra shows an empty list instead of failing.
		listCities = new CityList();
		final Intent bundle = getIntent();
		if (bundle != null) {
			String list=bundle.getStringExtra("com.o2.CITY_NAME_REGION");
			if (list != null)
				listCities.parse(list);
		}

		listAdapter = new CityListAdapter(this, listCities);
		listViewCities = (ListView) findViewById(R.id.content_list);
		listViewCities.setAdapter(listAdapter);
		
		listViewCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				ListItem_onItemClick(parent,view,position,id);
			}
		});
		
		FixSizeLeftTitle(1);
	}

	private void ListItem_onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The cast relies on the adapter's items being City objects; the result carries only the
		// name, and leaving without a tap returns no data.
		City item = (City) listViewCities.getItemAtPosition(position);
		String cityName = item.getName();
		
		final Intent data= new Intent();
		data.putExtra("com.o2.CITY_NAME_REGION", cityName);
		setResult(RESULT_OK,data);
		finish();
	}


}
