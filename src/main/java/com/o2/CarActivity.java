/*
 * Shows the car menu with three buttons, each opening its own screen: the car key, the damage list
 * or the car wizard. The handlers are private and are reached only through the listeners set in
 * onCreate. None of them passes extras or waits for a result.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.o2.widgets.O2Activity;

public class CarActivity extends O2Activity {

	
	
	Button buttonCarKey;
	Button buttonCarDamages;
	Button buttonCarWizard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_menu);
		setTitle(getString(R.string.title_car));
		
		// The buttons must be found before listeners are attached, because each setOnClickListener
		// call below uses these fields.
		buttonCarKey=(Button)findViewById(R.id.menu_car_key);
		buttonCarDamages=(Button)findViewById(R.id.menu_car_damages);
		buttonCarWizard=(Button)findViewById(R.id.menu_car_wizard);
		
		
		buttonCarKey.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonCarKey_OnClick(v);
				
			}
		});

		buttonCarDamages.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonCarDamages_OnClick(v);
				
			}
		});

		buttonCarWizard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonCarWizard_OnClick(v);
				
			}
		});
		
	}
	
	
	/**
	 * Each handler ignores its View and starts an explicit Intent for its target activity.
	 */
	private void buttonCarKey_OnClick(View v){
		
		Intent intent = new Intent(CarActivity.this, CarKeyActivity.class);
		startActivity(intent);
	}
	
	
	private void buttonCarDamages_OnClick(View v){
		
		Intent intent = new Intent(CarActivity.this, CarDamagesActivity.class);
		startActivity(intent);
		
	}
	
	private void buttonCarWizard_OnClick(View v){
		
		Intent intent = new Intent(CarActivity.this, CarWizardActivity.class);
		startActivity(intent);
		
	}
}
