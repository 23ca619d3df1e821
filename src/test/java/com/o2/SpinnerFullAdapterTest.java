/*
 * Checks that SpinnerFullAdapter shows a hint option as gray hint text when closed, hides it in
 * the drop-down, and lists a disabled option that cannot be picked.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.o2.widgets.ISpinnerBaseOption;
import com.o2.widgets.SpinnerFullAdapter;
import com.o2.widgets.SpinnerOptionInt;
import com.o2.widgets.SpinnerOptionString;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hint options of the app's spinners: gray hint text when closed, no row in the drop-down. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerFullAdapterTest {

	@Test
	public void hintShowsAsHintClosedAndIsHiddenInTheDropDown() {
		List<ISpinnerBaseOption> options = new ArrayList<ISpinnerBaseOption>();
		// The option built with the two extra boolean arguments is the one the assertions treat as
		// the hint.
		options.add(new SpinnerOptionString("Banco", "", true, true));
		options.add(new SpinnerOptionString("Visa", "V"));
		// Built with false, and listed below as not enabled.
		options.add(new SpinnerOptionInt("Nivel 2", 2, false));
		SpinnerFullAdapter adapter = new SpinnerFullAdapter(RuntimeEnvironment.getApplication(),
				R.layout.simple_spinner_item, options);
		// getDropDownView builds its rows from this layout.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		TextView hint = (TextView) adapter.getView(0, null, parent);
		// Closed, the hint shows no text; its label goes to the TextView's hint.
		assertEquals("", hint.getText().toString());
		assertEquals("Banco", hint.getHint().toString());
		TextView value = (TextView) adapter.getView(1, null, parent);
		assertEquals("Visa", value.getText().toString());

		View hintRow = adapter.getDropDownView(0, null, parent);
		assertEquals(View.GONE, hintRow.getVisibility());
		// GONE and a zero maximum height keep the hidden row from taking space in the drop-down.
		assertEquals(0, ((TextView) hintRow).getMaxHeight());
		// The hidden hint row handed back as convertView is not reused for a real option.
		View visaRow = adapter.getDropDownView(1, hintRow, parent);
		// A hidden hint row passed back as convertView must not be reused, or the option would
		// stay invisible.
		assertNotSame(hintRow, visaRow);
		assertEquals(View.VISIBLE, visaRow.getVisibility());
		assertEquals("Visa", ((TextView) visaRow).getText().toString());
		assertTrue(visaRow.isEnabled());
		// A disabled option is listed but cannot be picked.
		View levelRow = adapter.getDropDownView(2, null, parent);
		assertEquals("Nivel 2", ((TextView) levelRow).getText().toString());
		assertFalse(levelRow.isEnabled());
	}
}
