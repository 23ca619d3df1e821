/*
 * Runs a multi-page booking wizard inside a StaticViewPager whose pages come from
 * BookingPageAdapter. onCreate picks the adapter constructor from the intent extras. It then
 * routes both the activity's own back and finish buttons and the adapter's buttons to the same two
 * handlers. Scroll callbacks redraw the breadcrumb and the buttons. mCurrentPage tracks the
 * selected page and drives the finish handler, which validates the page through the adapter and
 * then advances, asks for availability or confirms the booking depending on the page.
 */
package com.o2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.widgets.BookingPageAdapter;
import com.o2.widgets.O2FragmentActivity;
import com.o2.widgets.StaticViewPager;

public class BookingActivity extends O2FragmentActivity {

	
	/**
	 * Result extra key under which setBookingResult stores the confirmation text.
	 */
	public static final String KEY_BOOKING_RESULT = "BOOKING_RESULT";
	public static final String KEY_MODIFY_DATA = "KEY_MODIFY_DATA";
	public static final String KEY_STATION_SELECTED = "KEY_STATION_SELECTED";
	
	/**
	 * MODIFIED_OK is used as the result code instead of Activity.RESULT_OK, which is -1, so
	 * callers must compare against this constant.
	 */
	public static final int MODIFIED_OK = 1;
	public static final int MODIFIED_CANCEL = 0;
	
	
	private String breadcrumPattern;
	private String mSelectedStation;
	TextView breadcrum;
	private Intent resultIntent = null;
	
	BookingPageAdapter mPageAdapter;
	
	StaticViewPager mPager; 
	Button buttonBack;
	Button buttonFinish;
	
	/**
	 * Updated by advancePage and backPage and also by onPageSelected; the finish handler branches
	 * on it, so it must match the pager's page.
	 */
	int mCurrentPage;
	/**
	 * True only while the finish button shows the end-of-booking label, which updateButtons sets
	 * on page 4.
	 */
	boolean isFinish;
	boolean mModifyBooking;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		setTitle(getResources().getString(R.string.title_booking_activity));
		
		mModifyBooking = false;
		
		Intent intent = getIntent();
		if(intent!=null){
			
			// Only the presence of this extra matters; its value is not read.
			if(intent.hasExtra(KEY_MODIFY_DATA)){
				mModifyBooking = true;
			}
			if(intent.hasExtra(KEY_STATION_SELECTED)){
				mSelectedStation = intent.getStringExtra(KEY_STATION_SELECTED);
			}
			
			// When both station extras are present, "item" wins because it is read last.
			if(intent.hasExtra("item")){
				mSelectedStation = intent.getStringExtra( "item" );
			}
		}
		
		isFinish = false;
		breadcrumPattern = getResources().getString(R.string.suscribe_breadcrumb);
		breadcrum = (TextView)findViewById(R.id.breadcrumb);
		buttonFinish = (Button)findViewById(R.id.button_finish);
		buttonBack = (Button)findViewById(R.id.button_back);
		buttonFinish.setText(getString(R.string.boton_siguiente));
		
		mPager = (StaticViewPager) findViewById(R.id.pager);
		// Keeps up to six pages on each side alive, so page state is not rebuilt when moving
		// between pages.
		mPager.setOffscreenPageLimit(6);
		
		// A station with modify data uses mode 0, a station alone uses mode 1, and no station uses
		// the default adapter constructor.
		if(mModifyBooking && mSelectedStation != null){
			mPageAdapter = new BookingPageAdapter(this, mSelectedStation, 0);
		}
		else if(mSelectedStation != null){
			mPageAdapter = new BookingPageAdapter(this, mSelectedStation, 1);
		}
		else{
			mPageAdapter = new BookingPageAdapter(this);
		}
		
		mPager.setAdapter(mPageAdapter);
		
		// Pages may carry their own back and finish buttons, and these share the activity's
		// handlers.
		mPageAdapter.setButtonBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonAtras_OnClick(v);
				
			}
		});
		mPageAdapter.setButtonFinishListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonFinalizar_OnClick(v);
				
			}
		});
		
		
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
		
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonAtras_OnClick(v);
				
			}
		});
		
		buttonFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonFinalizar_OnClick(v);
				
			}
		});

	}
	
	/**
	 * Called on every scroll frame, not only on page changes, so the breadcrumb and buttons follow
	 * the page being scrolled to.
	 */
	private void PageView_onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		
		updateBreadcrumb(position);
		updateButtons(position);
		
	}
	
	private void PageView_onPageSelected(int position){
		
		mCurrentPage =position;
		
	}
	
	private void updateBreadcrumb(int position){
		
		// The position is zero-based; on the first page of a five-page adapter the pattern
		// receives 1 and 5.
		String current  = String.format(breadcrumPattern, (position + 1),mPageAdapter.getCount());
		breadcrum.setText(current);
		
	}
	
	private void updateButtons(int position){
		
		// Brings back buttons hidden with GONE on page 1 before this position's rules apply; back
		// returns as INVISIBLE, not VISIBLE.
		if(buttonFinish.getVisibility()==View.GONE) buttonFinish.setVisibility(View.VISIBLE);
		if(buttonBack.getVisibility() ==View.GONE) buttonBack.setVisibility(View.INVISIBLE);
		
		
		if(position>0){
			if(buttonBack.getVisibility() == View.INVISIBLE) buttonBack.setVisibility(View.VISIBLE);
			if(position ==4){
				buttonFinish.setText(getString(R.string.boton_fin_de_reserva));
				buttonFinish.setVisibility(View.VISIBLE);
				// On page 4 only the finish button shows, so the bottom bar offers no way back
				// from the final page.
				buttonBack.setVisibility(View.INVISIBLE);
				isFinish=true;
				
			}
			else if(position==1){
				// On page 1 both bottom buttons are removed, so moving on from there depends on
				// the page's own buttons wired through the adapter.
				buttonFinish.setVisibility(View.GONE);
				buttonBack.setVisibility(View.GONE);
			}
			else{
				buttonFinish.setText(getString(R.string.boton_siguiente));
				isFinish = false;
			}
		}
		else{
			 // On the first page back stays invisible but keeps its space, so the layout does not
			 // shift.
			 if(buttonBack.getVisibility()==View.VISIBLE) buttonBack.setVisibility(View.INVISIBLE);
		}
		
	}
	
	private void ButtonAtras_OnClick(View v){
		
		backPage();
	}
	
	private void showErrorRequiredFields(){
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(this.getResources().getString(R.string.dialog_error_title));
		dialog.setMessage(this.getResources().getString(R.string.dialog_error_required_all_fields));
		dialog.setPositiveButton(this.getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	private void ButtonFinalizar_OnClick(View v){
		
		// The adapter validates the current page and keeps the outcome, which isValidPageChange
		// then reports; nothing happens when the page is invalid.
		mPageAdapter.validateCurrentPage(mCurrentPage);
		
		if (mPageAdapter.isValidPageChange()) {
			
			if(isFinish){
				
				// finish delivers whatever result is set at that moment, so any booking result
				// must already have been stored through setBookingResult.
				if (NetworkStatus.isOnline(this)) {
					
					finish();
				}
				else {
					
					Dialog.showErrorMessage(this, this.getResources().getString(R.string.TITLE_CONEXION), this.getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY), this.getResources().getString(R.string.dialog_ok_button));
				}
			}
			else{
				
				if (!mPageAdapter.isValidPageChange()) {
					showErrorRequiredFields();
				}
				else{
					
					if(mCurrentPage < mPageAdapter.getCount()){
						
						boolean advance=true;
						
						if( mCurrentPage == 0) {
							// On page 0 the adapter is asked for availability and the wizard
							// advances as soon as that call returns.
							mPageAdapter.getAvailability( this );
							if( advance ) {
								advancePage();	
							}	
						} else if( mCurrentPage == 1) {
							advancePage();
							
							
						} else if( mCurrentPage == 2) {
							
							// On page 2, when no payment is needed, the booking is confirmed after
							// an OK/cancel warning without advancing. Otherwise the wizard moves
							// to page 3, which confirms directly.
							if(!mPageAdapter.getNeedToPay()){
								
								Dialog.showOkCancelMessage(this, 
										getString(R.string.TITLE_AVISO), 
										getString(R.string.MSG_WARNING_MODIFY_BOOKING) , 
										getString(R.string.OK_BUTTON), 
										getString(R.string.CANCEL_BUTTON), 
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												
												mPageAdapter.confirmBooking( BookingActivity.this );
												
											}
										}, 
										null);
							}
							else{
								advancePage();
							}
						} else if( mCurrentPage == 3) {
							// Confirmation is left to the adapter; this handler makes no page
							// change after it.
							mPageAdapter.confirmBooking( this );
				
						}else if( mCurrentPage == 4) {
							advancePage();
						}
						
					}
				}
			}
		}
	}
	
	public void setBookingResult(){
		
		resultIntent = new Intent();
		resultIntent.putExtra( KEY_BOOKING_RESULT, mPageAdapter.getBookingConfirmation().toString() );
		setResult(MODIFIED_OK, resultIntent);
	}
	
	/**
	 * No upper bound is checked here; the finish handler only calls it while mCurrentPage is below
	 * the adapter's count.
	 */
	public void advancePage() {
		mCurrentPage++;
		// Passing false jumps to the page without smooth scrolling.
		mPager.setCurrentItem( mCurrentPage, false);
		
	}
	
	/**
	 * Does nothing on the first page, so mCurrentPage never goes below zero.
	 */
	public void backPage() {
		if( mCurrentPage > 0 ) {
			mCurrentPage--;
			mPager.setCurrentItem( mCurrentPage, false);
		}
	}
}
