/*
 * Lets a signed-in user edit their personal data in a multi-page form and send the changes to the
 * server. The stored login JSON is parsed into a session, and that session is handed to the page
 * adapter that builds the pages. Back, Next and Finish move through the pages. Next and Finish
 * first ask the adapter to validate the page in view. Finish checks connectivity and then posts a
 * runnable that builds a ModifyUserRequest from the form data and sends it by POST. A reply
 * without a fault replaces the user in the stored login info, and the activity closes once the
 * user confirms.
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
import com.o2.json.services.ModifyUserRequest;
import com.o2.json.services.objects.User;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2FragmentActivity;
import com.o2.widgets.StaticViewPager;
import com.o2.widgets.SuscribePartnerPageAdapter;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ModifyUserActivity extends O2FragmentActivity {

	CreatePartnerResponse	             createPartner;
	
	SuscribePartnerPageAdapter	mPageAdapter;
	StaticViewPager				mPager;
	/**
	 * Index of the page in view. Back and Next change it directly, and onPageSelected resyncs it,
	 * so it also follows any page change the pager reports on its own.
	 */
	int				    	          mCurrentPage	= 0;
	Button			    	         buttonFinalizar;
	Button			    	         buttonSiguiente;
	Button			    	         buttonAtras;
	TextView			    	        breadcrum;
	private String			       breadcrumPattern;
	/**
	 * Parsed from the stored login info in onCreate and passed to the page adapter. The upload
	 * listener assigns a fresh object to this field in beforeParse, so the adapter may keep
	 * referring to the earlier instance.
	 */
	CreateSessionResponse	       session;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_partner);
		setTitle(this.getResources().getString(R.string.title_personal_information_activity));
		setTitleLeft(this.getResources().getString(R.string.title_account_activity));

		// The session must be parsed before the adapter is created further down, because the
		// adapter receives it in its constructor.
		breadcrumPattern = getResources().getString(R.string.suscribe_breadcrumb);
		session = new CreateSessionResponse();
		String loginJSON = PreferencesManager.getLoginInfo(ModifyUserActivity.this);
		session.parse(loginJSON);

		breadcrum = (TextView) findViewById(R.id.breadcrumb);
		buttonFinalizar = (Button) findViewById(R.id.button_finish);
		buttonSiguiente = (Button) findViewById(R.id.button_next);
		buttonAtras = (Button) findViewById(R.id.button_back);

		buttonFinalizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ButtonFinalizar_OnClick(v);

			}
		});
		buttonSiguiente.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ButtonSiguiente_OnClick(v);

			}
		});
		buttonAtras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ButtonAtras_OnClick(v);

			}
		});

		this.mPageAdapter = new SuscribePartnerPageAdapter(this, session);
		this.mPager = (StaticViewPager) findViewById(R.id.pager);
		// Keeps pages up to six positions away from the current one alive, so the pages' views and
		// what was typed into them are not destroyed when the user moves on.
		this.mPager.setOffscreenPageLimit(6);
		this.mPager.setAdapter(this.mPageAdapter);

		this.mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(final int state) {
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
				PageView_onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(final int position) {
				PageView_onPageSelected(position);

			}
		});
		

	}

	/**
	 * The breadcrumb and buttons are refreshed from scroll callbacks rather than from selection,
	 * so they follow the setCurrentItem calls made by Back and Next.
	 */
	private void PageView_onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		updateBreadcrumb(position);
		updateButtons(position);

	}

	private void PageView_onPageSelected(final int position) {
		mCurrentPage = position;
	}

	private void updateBreadcrumb(final int position) {
		// The page index is zero-based and the pattern gets it plus one. For example, position 2
		// with an adapter count of 5 formats the pattern with 3 and 5.
		String current = String.format(breadcrumPattern, position + 1, this.mPageAdapter.getCount());
		breadcrum.setText(current);
	}

	private void updateButtons(final int position) {
		if (position > 0) {
			if (buttonAtras.getVisibility() == View.INVISIBLE) {
				buttonAtras.setVisibility(View.VISIBLE);
			}
			// Index 4 is treated as the last page: Next is set to GONE, taking no space, and
			// Finish becomes visible. On any other page above 0, Finish is hidden again only when
			// Next was GONE, which happens when stepping back from page 4.
			if (position == 4) {
				if (buttonSiguiente.getVisibility() != View.GONE) {
					buttonSiguiente.setVisibility(View.GONE);
				}
				if (buttonFinalizar.getVisibility() != View.VISIBLE) {
					buttonFinalizar.setVisibility(View.VISIBLE);
				}
			} else {
				if (buttonSiguiente.getVisibility() == View.GONE) {
					buttonFinalizar.setVisibility(View.GONE);
					buttonSiguiente.setVisibility(View.VISIBLE);
				}
			}

		} else {
			// First page: no way back.
			if (buttonAtras.getVisibility() == View.VISIBLE) {
				// INVISIBLE rather than GONE keeps the button's space in the layout, so the other
				// buttons do not shift on the first page.
				buttonAtras.setVisibility(View.INVISIBLE);
			}

		}
	}

	private void ButtonAtras_OnClick(final View v) {
		// Going back needs no validation. Nothing happens on page 0.
		if (mCurrentPage > 0) {
			mCurrentPage--;
			mPager.setCurrentItem(mCurrentPage, false);
		}
	}

	private void showErrorRequiredFields() {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.dialog_error_title));
		dialog.setMessage(getResources().getString(R.string.dialog_error_required_all_fields));
		dialog.setPositiveButton(getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void ButtonSiguiente_OnClick(final View v) {
		// ValidateCurrentPage must run first, because isValidPageChange reports the result of that
		// check. When the check fails, the page stays where it is and the required-fields dialog
		// is shown.
		this.mPageAdapter.ValidateCurrentPage(mCurrentPage);
		if (!this.mPageAdapter.isValidPageChange()) {
			showErrorRequiredFields();
		} else {
			if (mCurrentPage < this.mPageAdapter.getCount()) {
				mCurrentPage++;
				mPager.setCurrentItem(mCurrentPage, false);
			}
		}
	}

	private void ButtonFinalizar_OnClick(final View v) {
		this.mPageAdapter.ValidateCurrentPage(mCurrentPage);
		if (!this.mPageAdapter.isValidPageChange()) {
			showErrorRequiredFields();
		} else {

			// Without a connection only the error dialog is shown and nothing is sent.
			if (NetworkStatus.isOnline(this)) {
				CreatePartnerRequest createPartner = this.mPageAdapter.getFormData();
				// A Handler created here is bound to the thread running this click handler, the UI
				// thread. The runnable therefore runs on that thread after the click handler
				// returns.
				Handler handler = new Handler();
				handler.post(getRunnableStartApp(createPartner.getJSON().toString()));
			} else {
				Dialog.showErrorMessage(this, getResources().getString(R.string.TITLE_CONEXION), getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY),
						getResources().getString(R.string.dialog_ok_button));
			}
		}

	}

	/**
	 * Sends the modified user data to the server and, on success, stores the
	 * updated user in the saved session.
	 */
	private Runnable getRunnableStartApp(final String jsonString) {

		return new Runnable() {

			@Override
			public void run() {
				// A second connectivity check. If it fails, nothing is sent and no message is
				// shown.
				if (NetworkStatus.isOnlineCM(ModifyUserActivity.this)) {
					GenericConnector con = new GenericConnector(ModifyUserActivity.this, new GenericJsonDownloadListener() {
						// The waiting dialog and the error flag are shared by the three callbacks.
						// Once onException sets the flag, afterParse shows the server-not-found
						// message instead of reading the reply.
						DialogWaiting	waiting;
						boolean		error	= false;

						@Override
						public void onException(final Exception ex) {
							error = true;
							if (waiting != null) {
								waiting.dismiss();
							}
						}

						@Override
						public void beforeParse() {

							// The field gets a new, empty session here. It is filled again from
							// the stored login info only when a fault-free reply arrives.
							session = new CreateSessionResponse();
							waiting = new DialogWaiting(ModifyUserActivity.this);
							waiting.show();
						}

						@Override
						public void afterParse(final GenericConnectorResult gcr) {
							JSONObject json = gcr.getJSONObject();

							if (waiting != null) {
								waiting.dismiss();
							}
							if (error) {
								Dialog.showErrorMessage(ModifyUserActivity.this, getResources().getString(R.string.TITLE_ERROR), getResources().getString(R.string.MSG_SERVER_NOT_FOUND),
										getResources().getString(R.string.dialog_ok_button));

							} else {
								User user = new User();
								user.parse(json);
								if (user.hasFault()) {
									Dialog.showErrorMessage(ModifyUserActivity.this, getResources().getString(R.string.TITLE_ERROR), user.getFaultString(),
											getResources().getString(R.string.dialog_ok_button));
								} else {
									// The stored login info is parsed again so that only the user
									// part of the saved session changes. fixEmptyCompany receives
									// the previously stored user before setUser replaces it, and
									// then the whole session is written back.
									String loginJSON = PreferencesManager.getLoginInfo(ModifyUserActivity.this);
									session.parse(loginJSON);
									user.fixEmptyCompany(session.getUser());
									session.setUser(user);
									// Replace the session Info:
									PreferencesManager.saveLoginInfo(ModifyUserActivity.this, session.toString());
									Dialog.showErrorMessage(ModifyUserActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_SAVED__DATA),
											getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {

												@Override
												public void onClick(final DialogInterface dialog, final int which) {
													finish(); // Vuelve a la pantalla de Account.

												}
											});
								}
							}

						}
					});
					try {
						// The request is rebuilt from the adapter's current form data. The session
						// id and version come from preferences. The user id comes from the session
						// field, read here before execute() is called.
						ModifyUserRequest modifyUser = new ModifyUserRequest();
						modifyUser.fromCreateParterRequest(mPageAdapter.getFormData());
						String sessionId = PreferencesManager.getSessionId(ModifyUserActivity.this);
						modifyUser.setSessionId(sessionId);
						int version = PreferencesManager.getVersion(ModifyUserActivity.this);
						modifyUser.setVersion(version);
						String userId = String.valueOf(session.getUser().getId());

						modifyUser.setUserId(userId);
						con.setRequest(modifyUser);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The request is attached above before the method is set and the connector
					// runs.
					con.setMethod(GenericConnector.POST_METHOD);
					con.execute();
				}
			}
		};
	}
}
