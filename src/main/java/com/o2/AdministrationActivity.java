/*
 * Shows an administration menu of three buttons, and every one of them starts
 * CreditCardsListActivity. onCreate wires each button to its handler and then sets all three to
 * GONE. As a result, none of them is visible or clickable on this screen unless other code changes
 * their visibility.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.o2.widgets.O2Activity;

public class AdministrationActivity extends O2Activity {

	
	Button buttonCreateUser;
	Button buttonViewUsers;
	Button  buttonViewBills;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_administration);
		setTitle(getString(R.string.title_administration_activity));
		
		
		buttonCreateUser =(Button)findViewById(R.id.createuser_administration);
		buttonViewUsers =(Button)findViewById(R.id.viewusers_administration);
		buttonViewBills =(Button)findViewById(R.id.viewbills_administration);
		
		buttonCreateUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonCreateUser_OnClick(v);
				
			}
		});

		buttonViewUsers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonViewUsers_OnClick(v);
				
			}
		});
		

		buttonViewBills.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonViewBills_OnClick(v);
				
			}
		});
		
		
		
		// Hiding happens after the listeners are set, so making a button visible again is enough
		// to make it respond.
		buttonCreateUser.setVisibility(View.GONE);
		buttonViewUsers.setVisibility(View.GONE);
		buttonViewBills.setVisibility(View.GONE);
	}
	
	/**
	 * The handlers ignore the View and pass no extras, so the opened list cannot tell which button
	 * started it.
	 */
	public void buttonCreateUser_OnClick(View v){
		
		Intent data = new Intent(AdministrationActivity.this, CreditCardsListActivity.class);
		startActivity(data);
		
	}
	
	public void buttonViewUsers_OnClick(View v){

		Intent data = new Intent(AdministrationActivity.this, CreditCardsListActivity.class);
		startActivity(data);
	}
	
	
	public void buttonViewBills_OnClick(View v){
		
		Intent data = new Intent(AdministrationActivity.this, CreditCardsListActivity.class);
		startActivity(data);
	}
}
