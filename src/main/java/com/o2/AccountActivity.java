/*
 * Presents the account menu and opens a separate screen for each button. onCreate looks up the
 * seven buttons, hides the two business buttons when PreferencesManager.isAdmin returns false, and
 * wires each button to a public handler method. Three handlers, the two documentation ones and
 * membership payment, first check NetworkStatus.isOnline and show an error dialog instead of
 * navigating when offline; the others start their screen directly. Both documentation handlers
 * open DocumentActivity and tell it what to show only through the title and document type extras.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.O2Activity;

public class AccountActivity extends O2Activity {

	
	/**
	 * Button fields are assigned once in onCreate and must be set before any handler or visibility
	 * change uses them.
	 */
	Button buttonAccountInformation;
	Button buttonBussinesInformation;
	Button buttonUpdatePassword;
	Button buttonAccountDocumentation;
	Button buttonBussinesDocumentation;
	Button buttonMembershipPay;
	Button buttonMyCreditCards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		setTitle( getString(R.string.title_account_activity));
		
		buttonAccountInformation=(Button)findViewById(R.id.account_information);
		buttonBussinesInformation=(Button)findViewById(R.id.bussines_information);
		buttonUpdatePassword=(Button)findViewById(R.id.update_password);
		buttonAccountDocumentation=(Button)findViewById(R.id.account_documentation);
		buttonBussinesDocumentation=(Button)findViewById(R.id.bussines_documentation);
		buttonMembershipPay=(Button)findViewById(R.id.membership_pay);
		buttonMyCreditCards=(Button)findViewById(R.id.mycreditcards_administration);
		
		// The business buttons stay in the layout but are set to GONE so they take no space; their
		// listeners are still attached below.
		boolean isBussnes = PreferencesManager.isAdmin(this);
		if(!isBussnes){
			buttonBussinesInformation.setVisibility(View.GONE);
			buttonBussinesDocumentation.setVisibility(View.GONE);
		}
		
		
		// Each anonymous listener only forwards to the matching public handler, so a handler can
		// also be called directly with any View.
		buttonAccountInformation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonAccountInformation_OnClick(v);
				
			}
		});

		buttonBussinesInformation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonBussinesInformation_OnClick(v);
				
			}
		});
		
		
		
		buttonUpdatePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonUpdatePassword_OnClick(v);
				
			}
		});
		
		
		buttonAccountDocumentation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonAccountDocumentation_OnClick(v);
				
			}
		});
		
		
		buttonBussinesDocumentation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonBussinesDocumentation_OnClick(v);
				
			}
		});
		
		
		buttonMembershipPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonMembershipPay_OnClick(v);
				
			}
		});
		
		buttonMyCreditCards.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                buttonMyCreditCards_OnClick(v);
                
            }
        });


	}
	
	/**
	 * The handlers ignore their View argument; each builds an explicit Intent for its target
	 * screen without extras.
	 */
	public void buttonAccountInformation_OnClick(View v){
		Intent data= new Intent(AccountActivity.this, ModifyUserActivity.class);
		startActivity(data);
	}
	
	public void buttonBussinesInformation_OnClick(View v){
		Intent data= new Intent(AccountActivity.this, UpdateCompanyActivity.class);
		startActivity(data);
	}

	public void buttonUpdatePassword_OnClick(View v){
		Intent data= new Intent(AccountActivity.this, ChangePasswordActivity.class);
		startActivity(data);
		
	}
	public void buttonAccountDocumentation_OnClick(View v){
		
		// The offline check runs before the Intent is built, so DocumentActivity is never started
		// from this screen without a connection.
		if (NetworkStatus.isOnline(this)) {
			
			Intent data = new Intent(AccountActivity.this, DocumentActivity.class);
			// The extra keys are plain strings that DocumentActivity must read under exactly the
			// same names.
			data.putExtra( "com.o2.ACTIVITY_TITLE", this.getString(R.string.title_account_documentation_activity) );
			// This DOCUMENT_TYPE is for account documentation; the business handler sends the
			// company type to the same activity.
			data.putExtra( "com.o2.DOCUMENT_TYPE", DocumentActivity.GET_USER_DOCUMENTS );
			startActivity(data);
		}
		else {
			
			// The shared no-internet message is shown and nothing is retried; the user has to tap
			// the button again.
			Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY) , getString(R.string.OK_BUTTON) );
		}
		
	}
	
	public void buttonBussinesDocumentation_OnClick(View v){
		
		if (NetworkStatus.isOnline(this)) {
			
			Intent data = new Intent(AccountActivity.this, DocumentActivity.class);
			// This uses the same keys as the account handler; only the title and the company
			// document type differ.
			data.putExtra( "com.o2.ACTIVITY_TITLE", this.getString(R.string.title_bussines_documentation_activity) );
			data.putExtra( "com.o2.DOCUMENT_TYPE", DocumentActivity.GET_COMPANY_DOCUMENTS );
			startActivity(data);
		}
		else {
			
			Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY) , getString(R.string.OK_BUTTON) );
		}
		
	}
	
	/**
	 * Membership history gets the same offline guard and error message as the documentation
	 * screens.
	 */
	public void buttonMembershipPay_OnClick(View v){
		
		if (NetworkStatus.isOnline(this)) {
			
			Intent data = new Intent(AccountActivity.this, MembershipHistoryActivity.class);
			startActivity(data);
		}
		else {
			
			Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY) , getString(R.string.OK_BUTTON) );
		}
		
	}
	
	/**
	 * Credit cards open without a network check, unlike the documentation and payment handlers.
	 */
	public void buttonMyCreditCards_OnClick(View v){
        Intent intent = new Intent(AccountActivity.this, CreditCardsListActivity.class);
        startActivity(intent);
        
    }

}
