/*
 * Runs a paged car-damage wizard in which a StaticViewPager backed by CarWizardPageAdapter shows
 * the steps and the back and next buttons move between them. mCurrentPage is the shared step
 * index. avanzar checks the current page through the adapter before moving on, loads the question
 * pages once after the revision step, and submits the adapter's OpenContractRequest on the payment
 * step. On the first page the back button opens AgreeActivity, and an OK result there sends a
 * disagreement request whose acceptance advances the wizard. Scroll callbacks refresh the
 * breadcrumb, the button labels and the title.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.IDontAgreeDamageRequest;
import com.o2.json.services.IDontAgreeDamageResponse;
import com.o2.json.services.OpenContractRequest;
import com.o2.json.services.OpenContractResponse;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.CarWizardPageAdapter;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2FragmentActivity;
import com.o2.widgets.StaticViewPager;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class CarWizardActivity extends O2FragmentActivity{

	StaticViewPager mPager;
	CarWizardPageAdapter mPageAdapter;
	private String breadcrumPattern;
	TextView breadcrum;
	Button buttonNext;
	Button buttonBack;
	/**
	 * Set by updateButtons when the shown page is STEP_PAYMENT; true means the next button reads
	 * as finish.
	 */
	boolean isFinish;
	/**
	 * Index of the current step, set by onPageSelected and changed directly by advancePage and
	 * backPage; avanzar, updateTitle and backPage all branch on it.
	 */
	int mCurrentPage;
	/**
	 * Guards the one-time loading of both question pages when leaving STEP_REVISION, so going back
	 * to that step and advancing again does not reload them.
	 */
	private boolean firstTimeQuestion=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_wizard);
		
		setTitle(getResources().getString(R.string.title_car_wizard_activity));
		
		
		getIntent();
		
		//initiate variables 
		isFinish=false;
		breadcrumPattern=getResources().getString(R.string.suscribe_breadcrumb);
		breadcrum=(TextView) findViewById(R.id.breadcrumb);
		buttonNext=(Button) findViewById(R.id.button_next);
		buttonBack=(Button) findViewById(R.id.button_back);
		
		buttonNext.setText(getString(R.string.boton_siguiente));
		
		//Viewpager
		mPager = (StaticViewPager) findViewById(R.id.pager);
		// Keeps up to six pages on each side of the current one built while off screen, so the
		// step pages are not destroyed as the user moves between them.
		mPager.setOffscreenPageLimit(6);
		mPageAdapter=new CarWizardPageAdapter(this);
		mPager.setAdapter(mPageAdapter);
		// onPageScrolled refreshes the label, the buttons and the title, while onPageSelected only
		// records the index that avanzar and backPage use.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				PageView_onPageSelected(position);					
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				PageView_onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		//Buttons
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ButtonBack_OnClick(v);
			}
		});
		
		buttonNext.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				ButtonNext_OnClick(v);
			}
		});
		
		// Starts loading the damage data shown on the first page as soon as the wizard opens.
		mPageAdapter.loadCarDamage(this);
	}
	
	/**
	 * Runs on every scroll callback, so the breadcrumb and buttons follow the scrolled position,
	 * while updateTitle reads mCurrentPage instead.
	 */
	private void PageView_onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		updateBreadcrumb(position);
		updateButtons(position);
		updateTitle();
	}
	
	private void PageView_onPageSelected(int position)
	{
		mCurrentPage=position;
	}
	
	private void updateBreadcrumb(int position)
	{
		// Position is zero-based, so for position 2 the pattern receives 3 and the adapter's page
		// count, giving step 3 of the total.
		int pagePosition=position+1;
		String current=String.format(breadcrumPattern, pagePosition, mPageAdapter.getCount());
		breadcrum.setText(current);
	}
	
	private void updateButtons(int position)
	{
		// The first page uses agree and disagree labels, because backPage opens AgreeActivity from
		// there instead of going to a previous page.
		if (position==0)
		{
			buttonBack.setText(getString(R.string.boton_i_dont_agree));
			buttonNext.setText(getString(R.string.boton_i_agree));
		}
		else
		{
			// Made visible for every page after the first.
			buttonBack.setVisibility(View.VISIBLE);
			// The last index is fixed at STEP_PAYMENT. It must stay in step with the adapter's page
			// count, with its case in avanzar() and with updateTitle().
			isFinish=position==CarWizardPageAdapter.STEP_PAYMENT;
			if (isFinish)
			{
				buttonBack.setText(getString(R.string.boton_atras));
				buttonNext.setText(getString(R.string.boton_finalizar));
			}
			else
			{
				buttonBack.setText(getString(R.string.boton_atras));
				buttonNext.setText(getString(R.string.boton_siguiente));
			}
		}
		
	}
	
	private void ButtonBack_OnClick(View pView)
	{
		backPage();
	}
	
	private void ButtonNext_OnClick(View pView)
	{
		avanzar();
	}
	
	private void avanzar()
	{
		// The adapter checks the current page and keeps the outcome, which isValidPageChange then
		// reports; an invalid page leaves the wizard where it is.
		mPageAdapter.validateCurrentPage(mCurrentPage);
		
		if ( mPageAdapter.isValidPageChange() )
		{
			// Steps without a case do nothing when next is pressed, and the payment step submits
			// the contract instead of advancing.
			switch( mCurrentPage )
			{
				case CarWizardPageAdapter.STEP_REVISION:
					if(firstTimeQuestion){					
						// Both question pages are filled before the pager shows the first of them.
						mPageAdapter.loadQuestion1(this);
						mPageAdapter.loadQuestion2(this);
						firstTimeQuestion=false;
					}
					advancePage();
					break;
				case CarWizardPageAdapter.STEP_QUESTION_1:
					advancePage();
					break;
				case CarWizardPageAdapter.STEP_QUESTION_2:
					advancePage();
					break;
				case CarWizardPageAdapter.STEP_PAYMENT:
					pay();
					break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// AGREE_RESPONSE is the request code that backPage() uses for AgreeActivity. Canceled
		// results and other codes are ignored.
		case Constants.AGREE_RESPONSE:
			if(resultCode!=RESULT_CANCELED){
				switch (resultCode) {
				case RESULT_OK:
					agree();
					break;

				default:
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Checks connectivity, then posts the adapter's OpenContractRequest. The listener shows a
	 * waiting dialog in beforeParse. In afterParse it shows a server error if onException set the
	 * flag, the response's fault string if the parsed response has a fault, or a success message
	 * whose OK button closes the activity.
	 */
	public void pay(){
		
		if(!NetworkStatus.isOnline(this)){
			Dialog.showErrorMessage(this,getResources().getString(R.string.TITLE_CONEXION),getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY),getResources().getString(R.string.dialog_ok_button));
		}else{
			// Captured for the anonymous listener, where this would refer to the listener itself.
			final CarWizardActivity activity = this;
			GenericConnector con =new GenericConnector(this, new GenericJsonDownloadListener() {
				
				DialogWaiting waiting;
				boolean error=false;
				@Override
				public void beforeParse() {
					error=false;
					waiting=new DialogWaiting(activity);
					waiting.show();
				}

				@Override
				public void afterParse(GenericConnectorResult gcr) {
					JSONObject json= gcr.getJSONObject();
					final Context context=activity;
					if(error){
						if(waiting!=null)waiting.dismiss();
						Dialog.showErrorMessage(context,context.getResources().getString(R.string.TITLE_ERROR), context.getResources().getString(R.string.MSG_SERVER_NOT_FOUND), context.getResources().getString(R.string.dialog_ok_button));
					}
					else{
						OpenContractResponse response=new OpenContractResponse();
						response.parse(json);
						// Each branch dismisses the waiting dialog before showing its own message.
						if(response.hasFault()){
							if(waiting!=null)waiting.dismiss();
							Dialog.showErrorMessage(context,context.getResources().getString(R.string.TITLE_ERROR),response.getFaultString(),context.getResources().getString(R.string.dialog_ok_button),null);
						}
						else{
							if(waiting!=null)waiting.dismiss();
							Dialog.showInfoMessage(context, context.getResources().getString(R.string.TITLE_INFORMACION), context.getResources().getString(R.string.warranty_succesful), context.getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
						}
					}
				}

				@Override
				public void onException(Exception ex) {
					error=true;
				}
			});
			// The request holds whatever the adapter assembled from the wizard pages.
			OpenContractRequest openContract=mPageAdapter.getRequest();
			con.setMethod(GenericConnector.POST_METHOD);
			// If encoding the request throws, the stack trace is printed and execute still runs.
			try {
				con.setRequest(openContract);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			con.execute();
		}
	}
	
	/**
	 * Called after AgreeActivity returns OK. Posts an IDontAgreeDamageRequest that carries the
	 * stored session id. In afterParse the waiting dialog is dismissed first; then a connector
	 * error or a null JSON body shows a no-response message, a fault shows its message, and an
	 * accepted result calls avanzar, which checks the current page and moves on. A refused result,
	 * a missing session id or no connection each show an error dialog.
	 */
	private void agree(){
		if(NetworkStatus.isOnline(this)){
			final CarWizardActivity activity = this;
			GenericConnector con = new GenericConnector(this, new GenericJsonDownloadListener() {
				
				DialogWaiting waiting;
				boolean error=false;
				@Override
				public void onException(Exception ex) {
					error=true;
				}
				
				@Override
				public void beforeParse() {
					error=false;
					waiting = new DialogWaiting(activity);
					waiting.show();
				}
				
				@Override
				public void afterParse(GenericConnectorResult gcr) {
					JSONObject json = gcr.getJSONObject();
					if(waiting!=null)waiting.dismiss();
					if(error){
						Dialog.showErrorMessage(activity, activity.getResources().getString(R.string.TITLE_INFORMACION), activity.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), activity.getResources().getString(R.string.dialog_ok_button));
					}
					else{
						
						if(json==null){
							Dialog.showErrorMessage(activity, activity.getResources().getString(R.string.TITLE_INFORMACION), activity.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), activity.getResources().getString(R.string.dialog_ok_button));
						}
						else{
							
							IDontAgreeDamageResponse result=new IDontAgreeDamageResponse();
							result.parse(json);
							if(result.hasFault()){
								Dialog.showErrorMessage(activity, activity.getResources().getString(R.string.TITLE_ERROR), result.getFaultMessage(), activity.getResources().getString(R.string.dialog_ok_button));
							}
							else{
								if(result.getAccepted()){
									avanzar();
								}
								else{
									Dialog.showErrorMessage(activity, activity.getResources().getString(R.string.TITLE_ERROR), activity.getResources().getString(R.string.agree_dont_grant), activity.getResources().getString(R.string.dialog_ok_button));
								}
							}
						}
					}
				}
			});
			String sessionID = PreferencesManager.getSessionId(this);
			PreferencesManager.getVersion(this);
			// Without a session id no request is built and the connector is never executed.
			if(sessionID!=null){
				IDontAgreeDamageRequest request=null;
				try {
					request=new IDontAgreeDamageRequest();
					request.setSessionId(sessionID);
					con.setRequest(request);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				con.setMethod(GenericConnector.POST_METHOD);
				con.execute();
			}
			else{
				Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
			}
		}
		else{
			Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
		}
	}
	
	/**
	 * Moves one step forward without animation; mCurrentPage is raised first, so updateTitle,
	 * which reads it, sees the new step.
	 */
	public void advancePage()
	{
		mCurrentPage++;
		mPager.setCurrentItem(mCurrentPage, false);
	}
	
	private void updateTitle()
	{
		String title = getString(R.string.title_car_wizard_activity);
		
		// Any index without a case keeps the general wizard title set above.
		switch( mCurrentPage )
		{
			case CarWizardPageAdapter.STEP_REVISION:
				title = getString(R.string.title_car_wizard_activity_1);
				break;
			case CarWizardPageAdapter.STEP_QUESTION_1:
				title = getString(R.string.title_car_wizard_activity_2);
				break;
			case CarWizardPageAdapter.STEP_QUESTION_2:
				title = getString(R.string.title_car_wizard_activity_3);
				break;
			case CarWizardPageAdapter.STEP_PAYMENT:
				title = getString(R.string.title_car_wizard_activity_4);
				break;
		}
		
		setTitle( title );
	}
	
	public void backPage()
	{
		// On page 0 there is nothing to go back to, so the agreement screen opens and its result
		// comes back through onActivityResult with code AGREE_RESPONSE.
		if ( mCurrentPage > 0 )
		{
			// Keeps mCurrentPage in step with the pager before jumping back without animation.
			mCurrentPage--;
			mPager.setCurrentItem(mCurrentPage, false);
		}
		else
		{
			Intent intent=new Intent(this, AgreeActivity.class);
			startActivityForResult(intent, Constants.AGREE_RESPONSE);
		}
	}
	
	
	
}
