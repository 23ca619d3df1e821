/*
 * Runs a multi-page partner sign-up form in a pager whose pages come from
 * SuscribePartnerPageAdapter, with back, next and finish buttons below it. mCurrentPage holds the
 * page index: the back and next buttons change it, and the pager's selection callback writes it
 * back. The breadcrumb text and button visibility are refreshed from scroll callbacks. Next and
 * finish both ask the adapter to validate the current page before acting. Finish checks
 * connectivity, then posts a runnable that sends the adapter's form data by POST through
 * GenericConnector, shows the server's reply in a dialog, and closes the activity once a
 * successful reply is acknowledged.
 */
package com.o2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CreatePartnerResponse;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2FragmentActivity;
import com.o2.widgets.StaticViewPager;
import com.o2.widgets.SuscribePartnerPageAdapter;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class SuscribePartnerActivity extends O2FragmentActivity 
{
	
	SuscribePartnerPageAdapter mPageAdapter;
	StaticViewPager mPager;
	/**
	 * Index of the page shown, starting at 0; changed by the back and next handlers and by
	 * onPageSelected.
	 */
	int mCurrentPage=0;
	/**
	 * Format string filled with the 1-based page number and the adapter's page count.
	 */
	private String breadcrumPattern;
	TextView breadcrum;
	Button buttonFinalizar;
	Button buttonSiguiente;
	Button buttonAtras;
	/**
	 * Replaced with a new object in beforeParse for each request and filled from the server's JSON
	 * in afterParse.
	 */
	CreatePartnerResponse createPartner;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_partner);
		setTitle(getResources().getString(R.string.title_suscribe_activity));
		
		breadcrumPattern = getResources().getString(R.string.suscribe_breadcrumb);
		
		breadcrum = (TextView) findViewById(R.id.breadcrumb);
		buttonFinalizar = (Button)findViewById(R.id.button_finish);
		buttonSiguiente = (Button)findViewById(R.id.button_next);
		buttonAtras = (Button)findViewById(R.id.button_back);
		
		buttonFinalizar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ButtonFinalizar_OnClick(v);
			}
		});
		
		buttonSiguiente.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ButtonSiguiente_OnClick(v);
			}
		});
		
		buttonAtras.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ButtonAtras_OnClick(v);
			}
		});
		
		
		mPageAdapter = new SuscribePartnerPageAdapter();
		
		mPager = (StaticViewPager)findViewById(R.id.pager);
		
		mPager.setAdapter(mPageAdapter);
		// Keeps up to six pages on each side of the current one created, so page views and what
		// was typed into them persist while the user moves between pages.
		mPager.setOffscreenPageLimit(6);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{ 
			 @Override
			 public void onPageSelected(int position) 
			 {
				 PageView_onPageSelected(position);
             }
	         
			 @Override
	         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	         {
				 PageView_onPageScrolled(position, positionOffset, positionOffsetPixels);
             }
	         
			 @Override
	         public void onPageScrollStateChanged(int state) 
	         {
	         }
		});
	}
	
	/**
	 * Breadcrumb and buttons follow scroll reports rather than page selection; position is the
	 * page at the left edge of the current scroll.
	 */
	private void PageView_onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels) 
	{
		updateBreadcrumb(position);
		updateButtons(position);
		
	}

	private void PageView_onPageSelected(int position) 
	{
		mCurrentPage = position;
	}

	private void updateBreadcrumb(int position)
	{
		// Position 2 with an adapter count of 5 fills the pattern with 3 and 5.
		String current = String.format(breadcrumPattern, (position+1), mPageAdapter.getCount());
		breadcrum.setText(current);
	}
	
	/**
	 * Page 0 only hides back and leaves next and finish as they are. Later pages show back, and
	 * page 4 swaps next for finish; any other page swaps them back only when next is gone, that
	 * is, after leaving page 4.
	 */
	private void updateButtons(int position) 
	{
		if(position>0)
		{
			//hacer visible el boton anterior
			if(buttonAtras.getVisibility()==View.INVISIBLE)
				buttonAtras.setVisibility(View.VISIBLE);
			
			// en la pagina 4 se muestra finalizar en lugar de siguiente
			if(position==4)
			{
				buttonSiguiente.setVisibility(View.GONE);
				buttonFinalizar.setVisibility(View.VISIBLE);
			}
			else
			{   
				if(buttonSiguiente.getVisibility()==View.GONE)
				{
					buttonFinalizar.setVisibility(View.GONE);
					buttonSiguiente.setVisibility(View.VISIBLE);
				}
			}
			
			
		}
		else
		{
			//hacer invisible
			if(buttonAtras.getVisibility()==View.VISIBLE)
				buttonAtras.setVisibility(View.INVISIBLE);
		}
	}

	private void ButtonAtras_OnClick(View v) 
	{
		// Does nothing on page 0; otherwise jumps one page back without animation.
		if(mCurrentPage>0)
		{
			mCurrentPage--;
			mPager.setCurrentItem(mCurrentPage, false);
		}
	}

	private void showErrorRequiredFields() 
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.dialog_error_title));
		dialog.setMessage(getResources().getString(R.string.dialog_error_required_all_fields));
		dialog.setPositiveButton(getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();		
	}

	private void ButtonSiguiente_OnClick(View v) 
	{
		// The validation result is read afterwards through isValidPageChange, so these two calls
		// must stay in this order.
		mPageAdapter.ValidateCurrentPage(mCurrentPage);
		if(!mPageAdapter.isValidPageChange())
		{
			showErrorRequiredFields();
		}
		else
		{
			if(mCurrentPage<mPageAdapter.getCount())
			{
				mCurrentPage++;
				mPager.setCurrentItem(mCurrentPage, false);
			}
		}
	}

	private void ButtonFinalizar_OnClick(View v) 
	{
		mPageAdapter.ValidateCurrentPage(mCurrentPage);
		if(!mPageAdapter.isValidPageChange())
		{
			showErrorRequiredFields();
		}
		else
		{			
			// A quick connectivity check; the runnable checks again with isOnlineCM before
			// sending.
			if(NetworkStatus.isOnline(this))
			{
				// The Handler is bound to the current thread's looper, so the request starts on
				// the UI thread after this click returns.
				Handler handler = new Handler();
				handler.post(getRunnableStartApp());
			}
			else
			{
				Dialog.showErrorMessage(this, getResources().getString(R.string.TITLE_CONEXION),
						getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY), getResources().getString(R.string.dialog_ok_button));
			}		
		}
		
	}
	
	private Runnable getRunnableStartApp()
	{
		return new Runnable() 
		{
			@Override
			public void run() 
			{
				// When this second check fails, nothing is sent and no message is shown.
				if(NetworkStatus.isOnlineCM(SuscribePartnerActivity.this))
				{
					GenericConnector con = new GenericConnector(SuscribePartnerActivity.this, new GenericJsonDownloadListener() 
					{		
						// Per-request listener state: the waiting dialog created in beforeParse,
						// and a flag set by onException so that afterParse can tell a failed call
						// from a reply.
						DialogWaiting waiting;						
						boolean error = false;

						@Override
						public void onException(Exception ex) 
						{
							error = true;
							if(waiting!= null)
								waiting.dismiss();
						}

						@Override
						public void beforeParse() 
						{
							createPartner = new CreatePartnerResponse();
							waiting = new DialogWaiting(SuscribePartnerActivity.this);
							waiting.show();
						}
						
						@Override
						public void afterParse(GenericConnectorResult gcr)
						{
							JSONObject json = gcr.getJSONObject();
							if(waiting!= null)
								waiting.dismiss();
							
							// A failed connection shows a generic server message and the json is
							// not parsed.
							if(error  ){
								Dialog.showErrorMessage(SuscribePartnerActivity.this, getResources().getString(R.string.TITLE_ERROR), getResources().getString(R.string.MSG_SERVER_NOT_FOUND), getResources().getString(R.string.dialog_ok_button));
							}
							else 
							{
								createPartner.parse(json);
								
								// Fault text from the server is shown unchanged; only a fault-free
								// reply shows the review notice, and pressing OK on it closes the
								// activity.
								if(createPartner.hasFault()) 
								{							
									Dialog.showErrorMessage(SuscribePartnerActivity.this, getResources().getString(R.string.TITLE_ERROR), createPartner.getFaultString(), getResources().getString(R.string.dialog_ok_button));
								} 
								else 
								{
									
									Dialog.showErrorMessage(SuscribePartnerActivity.this, 
											getResources().getString(R.string.TITLE_INFORMACION), 
											getResources().getString(R.string.MSG_REVISANDO_DATOS_HAZTE_SOCIO), 
											getResources().getString(R.string.dialog_ok_button),
											new DialogInterface.OnClickListener(){
		
												@Override
												public void onClick(DialogInterface dialog, int which) 
												{
													SuscribePartnerActivity.this.finish();
												}
									});									

								}
							}
						}
					});
					try 
					{
						// If encoding the form data throws, the stack trace is printed and the
						// POST below still runs.
						con.setRequest(mPageAdapter.getFormData());						
					} 
					catch (UnsupportedEncodingException e) 
					{
						e.printStackTrace();
					}
					con.setMethod(GenericConnector.POST_METHOD);
					con.execute();
				}
			}
		};
	}
	
}
