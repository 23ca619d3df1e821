/*
 * Array adapter for spinner options that turns an option flagged as a hint into placeholder text.
 * In the closed spinner the option shows as hint text in android.R.id.text1. In the dropdown it
 * collapses to an invisible, zero-height row, so it takes no space in the list.
 */
package com.o2.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerFullAdapter extends ArrayAdapter<ISpinnerBaseOption> {
    public SpinnerFullAdapter(Context context, int textViewResourceId, List<ISpinnerBaseOption> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ISpinnerBaseOption item = super.getItem(position);
        // The text is cleared so that the hint text shows in its place.
        if (item.getIsHint()) {
            ((TextView) view.findViewById(android.R.id.text1)).setText("");
            ((TextView) view.findViewById(android.R.id.text1)).setHint(item.getDisplay());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ISpinnerBaseOption item = getItem(position);
        View view;
        if (!item.getIsHint()) {
            // A TextView convert view may be a collapsed hint row, so it is dropped and a new row
            // is made instead of reusing it; this also drops any normal row whose root is a
            // TextView.
            view = super.getDropDownView(position, (convertView instanceof TextView ? null : convertView), parent);

            view.setEnabled(item.getEnabled());

            view.setVisibility(View.VISIBLE);
        } else {
            // Hint entries are hidden in the dropdown list
            TextView tv = new TextView(getContext());

            tv.setVisibility(View.GONE);

            tv.setMaxHeight(0);

            tv.setHeight(0);

            view = tv;
        }

        return view;
    }
}
