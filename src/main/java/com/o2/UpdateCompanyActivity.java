/*
 * Runs a paged form that edits the logged-in user's company data and sends it to the server. The
 * stored login JSON is parsed into a session, which prefills the company request handed to the
 * page adapter. Back, Next and Finish move through the pages, and the pager's callbacks keep the
 * breadcrumb, the buttons and the current index in step. Finish checks the current page and
 * connectivity, then posts a runnable that builds the update request and sends it by POST through
 * GenericConnector. On success the returned user is merged into the stored login info and the
 * activity closes once the user taps OK.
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
import com.o2.json.services.CreatePartnerRequest;
import com.o2.json.services.CreatePartnerResponse;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.UpdateCompanyRequest;
import com.o2.json.services.objects.User;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;
import com.o2.widgets.StaticViewPager;
import com.o2.widgets.SuscribePartnerPageAdapter;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class UpdateCompanyActivity extends O2Activity  {
	
	TextView breadcrum;
	Button buttonFinalizar;
	Button buttonSiguiente;
	Button buttonAtras;

	private String breadcrumPattern;
	StaticViewPager mPager;
	SuscribePartnerPageAdapter mPageAdapter;
	/**
	 * Zero-based index of the visible page, changed by Back, Next and the pager's selection
	 * callback, and passed to the adapter for validation.
	 */
	int mCurrentPage = 0;
	CreatePartnerResponse createPartner;

	/**
	 * Parsed copy of the stored login info; replaced with a fresh object in beforeParse and
	 * reparsed from preferences before it is saved back.
	 */
	CreateSessionResponse session;
	UpdateCompanyRequest company;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_partner);

		setTitle(getResources().getString(R.string.title_personal_information_activity));
		setTitleLeft(getResources().getString(R.string.title_account_activity));
		breadcrumPattern = getResources().getString(R.string.suscribe_breadcrumb);

		// The session must be parsed before fromCreateSession, because the company request is
		// prefilled from it and the adapter built below receives that request.
		session = new CreateSessionResponse();
		company = new UpdateCompanyRequest();
		String storedJson = PreferencesManager.getLoginInfo(this);
		session.parse(storedJson);
		company.fromCreateSession(session);

		breadcrum = (TextView) findViewById(R.id.breadcrumb);
		buttonFinalizar = (Button) findViewById(R.id.button_finish);
		buttonSiguiente = (Button) findViewById(R.id.button_next);
		buttonAtras = (Button) findViewById(R.id.button_back);

		buttonFinalizar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ButtonFinalizar_OnClick(v);
			}
        });
		
        buttonSiguiente.setOnClickListener(new View.OnClickListener(){
 			@Override
 			public void onClick(View v) {
 				ButtonSiguiente_OnClick(v);
 			}
 		});

        buttonAtras.setOnClickListener(new View.OnClickListener(){
 			@Override
 			public void onClick(View v) {
 				ButtonAtras_OnClick(v);
 			}
 		});

        // Instantiate a ViewPager and a PagerAdapter.
        mPageAdapter = new SuscribePartnerPageAdapter(this, company);
		mPager = (StaticViewPager) findViewById(R.id.pager);

		// Keeps up to six pages on each side of the current one alive, so views of form pages, and
		// what was typed in them, are not destroyed while the user moves between pages.
		mPager.setOffscreenPageLimit(6);
        mPager.setAdapter(mPageAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				PageView_onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			@Override
			public void onPageSelected(int position) {
				PageView_onPageSelected(position);
			}
        });

        //inicializar botones y controles
        breadcrum.setVisibility(View.GONE);
        buttonAtras.setVisibility(View.INVISIBLE);
        buttonSiguiente.setVisibility(View.GONE);
        buttonFinalizar.setVisibility(View.VISIBLE);
	}

	/**
	 * Breadcrumb and buttons are refreshed from the scroll callback, while only the selection
	 * callback updates the current index.
	 */
	private void PageView_onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		updateBreadcrumb(position);
		updateButtons(position);
	}
	
	private void PageView_onPageSelected(int position) {
		mCurrentPage = position;
	}
	
	private void updateBreadcrumb(int position){
		// The position is zero-based, so on the first page of a five-page adapter the pattern
		// receives 1 and 5.
		String current = String.format (breadcrumPattern, position + 1, mPageAdapter.getCount());
		breadcrum.setText(current);	
	}
	
	/**
	 * Page 0 hides Back, page 4 shows Finish instead of Next, and any other later page swaps back
	 * to Next only when Next is GONE; for example, going from page 4 to 3 restores Next and hides
	 * Finish.
	 */
	private void updateButtons(int position) {
		//actualizar visibilidad del boton Atras (solo se muestra si no esta en la primera pagina)
		if (position > 0) { //no es primera pagina 
			if(buttonAtras.getVisibility() == View.INVISIBLE)
				buttonAtras.setVisibility(View.VISIBLE);
			if(position == 4) {
				//inicializar visibilidad de botones
		        buttonSiguiente.setVisibility(View.GONE);
		        buttonFinalizar.setVisibility(View.VISIBLE);
			}
			else {
				if(buttonSiguiente.getVisibility() == View.GONE){
					//inicializar visibilidad de botones
			        buttonFinalizar.setVisibility(View.GONE);
			        buttonSiguiente.setVisibility(View.VISIBLE);
				}
}
		}
		else {
			if(buttonAtras.getVisibility() == View.VISIBLE)
				buttonAtras.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Going back skips validation and changes the page without animation.
	 */
	private void ButtonAtras_OnClick(View v) {
		if (mCurrentPage > 0) { // si no es el primer paso
			mCurrentPage --;
			mPager.setCurrentItem(mCurrentPage, false);
		}
	}

	private void showErrorRequiredFields() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.dialog_error_title));
		dialog.setMessage(getResources().getString(R.string.dialog_error_required_all_fields));
		dialog.setPositiveButton(getResources().getString(R.string.dialog_ok_button),  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();		

	}

	
	/**
	 * ValidateCurrentPage must run first, because isValidPageChange reports the outcome of that
	 * call; the page advances only when the check passed.
	 */
	private void ButtonSiguiente_OnClick(View v) {
		mPageAdapter.ValidateCurrentPage(mCurrentPage);
		
		if (!mPageAdapter.isValidPageChange()) { //validar que toodos los campos requeridos fueron capturados
						
			showErrorRequiredFields();
		}
		else {
			if (mCurrentPage < mPageAdapter.getCount()) { //pasar a la siguiente pagina
				mCurrentPage ++;
				mPager.setCurrentItem(mCurrentPage, false);
			}			
		}

	}

	/**
	 * Finish applies the same check as Next to the current page only, then requires connectivity
	 * before it sends anything.
	 */
	private void ButtonFinalizar_OnClick(View v) {
		mPageAdapter.ValidateCurrentPage(mCurrentPage);

			//validar si no estan todos requeridos capturados
		if (!mPageAdapter.isValidPageChange()) { //validar que toodos los campos requeridos fueron capturados
			showErrorRequiredFields();
		}
		else { //guardar cambios
			if (!NetworkStatus.isOnline(this)) {
				Dialog.showErrorMessage(
						this,
						getResources().getString(R.string.TITLE_CONEXION),
						getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY),
						getResources().getString(R.string.dialog_ok_button));

			} 
			else {
				CreatePartnerRequest request = mPageAdapter.getFormData();
				// Posting to a Handler created on this thread delays the network setup until the
				// click handler has returned.
				Handler handler = new Handler();
				handler.post(getRunnableStartApp(request.getJSON().toString()));
			}
		}
	}
	

	private Runnable getRunnableStartApp(final String jsonRequest) {
		return new Runnable() {
			public void run() {
				// A second connectivity check; if it fails, nothing is sent and no message is
				// shown.
				if (NetworkStatus.isOnlineCM(UpdateCompanyActivity.this)) {

					final GenericConnector con = new GenericConnector(
							UpdateCompanyActivity.this, new GenericJsonDownloadListener() {
								// Per-request state shared by the callbacks: onException sets
								// error and afterParse reads it to choose the failure dialog.
								DialogWaiting waiting;
								boolean error = false;
								@Override
								public void onException(Exception ex) {
									error = true;
									if (waiting != null) {
										waiting.dismiss();
									}
								}

								@Override
								public void beforeParse() {
									session = new CreateSessionResponse();
									waiting = new DialogWaiting(UpdateCompanyActivity.this);
									waiting.show();
									// The activity is hidden while the waiting dialog is up, and
									// afterParse shows it again on every outcome.
									setVisible(false);
								}

									@Override
								public void afterParse(GenericConnectorResult gcr) {
									JSONObject json = gcr.getJSONObject();
									if (waiting != null) {
										waiting.dismiss();
									}
									setVisible(true);
									if (error) {
										Dialog.showErrorMessage(
												UpdateCompanyActivity.this,
												getResources().getString(R.string.TITLE_ERROR),
												getResources().getString(R.string.MSG_SERVER_NOT_FOUND),
												getResources().getString(R.string.dialog_ok_button));

									} 
									else {

											// The response is parsed as a User, and a fault in it
											// is shown to the user instead of being saved.
											User user = new User();
											user.parse(json);
											if (user.hasFault()) {
												Dialog.showErrorMessage(
														UpdateCompanyActivity.this,
														getResources().getString(R.string.TITLE_ERROR),
														user.getFaultString(),
														getResources().getString(R.string.dialog_ok_button));
											} 
											else {

												// Reloads the stored login info into the fresh
												// session, merges the returned user with
												// fixEmptyCompany, and saves it back so later reads
												// of the login info see the updated company.
												String sessionToUpdate = PreferencesManager.getLoginInfo(UpdateCompanyActivity.this);
												session.parse(sessionToUpdate);
												session.getUser().fixEmptyCompany(user);
												PreferencesManager.saveLoginInfo(UpdateCompanyActivity.this, session.toString());

												Dialog.showErrorMessage(
														UpdateCompanyActivity.this,
														getResources().getString(R.string.TITLE_INFORMACION),
														getResources().getString(R.string.MSG_SAVED__DATA),
														getResources().getString(R.string.dialog_ok_button),
														new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														// The activity closes only after the saved-data
														// message is acknowledged.
														UpdateCompanyActivity.this.finish();
													}
												});
											}
									}
								}
							});
					try {
						// The request is built from the form's current data rather than from the
						// company field, then given the session id and the stored version as a
						// string.
						UpdateCompanyRequest updatedCompany = new UpdateCompanyRequest();
						updatedCompany.fromCreateParterRequest(mPageAdapter.getFormData());
						String sessionId = PreferencesManager.getSessionId(UpdateCompanyActivity.this);
						updatedCompany.setSessionId(sessionId);

						int version = PreferencesManager.getVersion(UpdateCompanyActivity.this);
						updatedCompany.setVersion(String.valueOf(version));

						con.setRequest(updatedCompany);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// POST is set after the request so that both are in place before execute
					// starts the call.
					con.setMethod(GenericConnector.POST_METHOD);
					con.execute();


				}
			}
		};
	}
}
