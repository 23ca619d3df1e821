package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.o2.json.services.GetCheckInStationLevelsResponse;
import com.o2.json.services.GetCheckInStationLevelsResponseItem;
import com.o2.util.Dialog;
import com.o2.widgets.ISpinnerBaseOption;
import com.o2.widgets.O2Activity;
import com.o2.widgets.SpinnerFullAdapter;
import com.o2.widgets.SpinnerOptionInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a parking level from the levels passed in KEY_LEVEL_INFO as a JSON string.
 * Accepting closes the car at the chosen level.
 */
public class SelectCheckInStationLevelActivity extends O2Activity {

	public static final String KEY_LEVEL_INFO = "KEY_LEVEL_INFO";

	Spinner spLevels;
	Button btnAccept, btnCancel;

	private List<GetCheckInStationLevelsResponseItem> dataLevels = null;

	/**
	 * Marks the hint row. A real level must never have this id, or choosing it would be treated as
	 * no choice.
	 */
	private final int INVALID_RESULT_VALUE = -9999;

	//
	// EVENTS (Activity)
	//
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// retrieve info from calling activity
		getData();

		// show activity
		setContentView(R.layout.activity_select_checkin_station_level);
		setTitle(getResources().getString(R.string.TITLE_LEVEL));

		// initialize references
		spLevels = (Spinner) findViewById(R.id.level);
		btnAccept = (Button) findViewById(R.id.button_accept);
		btnCancel = (Button) findViewById(R.id.button_cancel);

		// fill spinner with levels
		fillSpinnerLevels();

		// add events to button
		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call the appropiate routine
				btnAccept_OnClick(v);
			}
		});

		// add events to button
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call the appropiate routine
				btnCancel_OnClick(v);
			}
		});

	}

	//
	// ROUTINES To last selection
	//
	private void fillSpinnerLevels() {
		// fill to sizes list
		List<ISpinnerBaseOption> spinnerOptions = new ArrayList<ISpinnerBaseOption>();

		// add first item manually
		spinnerOptions.add(new SpinnerOptionInt(getString(R.string.hint_level), INVALID_RESULT_VALUE, true, true));
		
		// add levels; those not allowed are shown disabled
		for (GetCheckInStationLevelsResponseItem item : dataLevels) {
			spinnerOptions.add(new SpinnerOptionInt(item.getDescription(), item.getId(), item.isAllowed()));
		}

		CustomSpinnerHintAdapter dataAdapter = new CustomSpinnerHintAdapter(this, R.layout.simple_spinner_item, spinnerOptions);

		// Specify the layout to use when the list of choices appears
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		spLevels.setAdapter(dataAdapter);

		// Starting on the hint forces the user to make an explicit choice.
		spLevels.setSelection(0);
	}

	//
	// ROUTINES
	//
	private void getData() {
		Intent intent = getIntent();

		if ((intent != null) && (intent.hasExtra(KEY_LEVEL_INFO))) {
			// get parameter
			String levelInfo = intent.getStringExtra(KEY_LEVEL_INFO);

			GetCheckInStationLevelsResponse result = new GetCheckInStationLevelsResponse();
			result.parse(levelInfo);

			dataLevels = result.getLevels();
		}

	}

	//
	// CUSTOM ADAPTER (Spinner)
	//
	class CustomSpinnerHintAdapter extends SpinnerFullAdapter {
		public CustomSpinnerHintAdapter(Context context, int textViewResourceId, List<ISpinnerBaseOption> objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Returning false makes the dropdown ask isEnabled for each row, so rows for disallowed
		 * levels cannot be picked.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {

			// Every option must be a SpinnerOptionInt, or this cast fails.
			return ((SpinnerOptionInt) getItem(position)).getEnabled();
		}
	}

	//
	// EVENTO ON BUTTONS
	//

	// close car in parking 
	private void btnAccept_OnClick(View v) {
		// check if the level has really been selected
		SpinnerOptionInt level = (SpinnerOptionInt) spLevels.getAdapter().getItem(spLevels.getSelectedItemPosition());
		int levelId = level.getValue();
		
		// The hint is still selected, so there is no level to close the car at.
		if (levelId != INVALID_RESULT_VALUE) {
			// close car and after that finish screen this activity
			CarKeyActivity.closeCar(this, levelId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					
					setResult(RESULT_OK, intent);
					// finish this screen
					finish();
				}
			});
		} else {
			Dialog.showErrorMessage(SelectCheckInStationLevelActivity.this, getString(R.string.TITLE_ERROR), getString(R.string.dialog_error_selecct_parking_level), getString(R.string.dialog_ok_button));
		}

	}

	private void btnCancel_OnClick(View v) {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

}
