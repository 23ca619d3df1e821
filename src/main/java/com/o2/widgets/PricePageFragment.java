/*
 * Builds one page of a rates pager as a fragment. The page shows a tab's name, the headings and
 * hour and day prices of its first two plan types, and a list of strings below them. newInstance
 * fills the two fields directly and also copies them into the arguments bundle. onCreateView reads
 * the fields, and falls back to the bundle only when the tab field is null, as after the system
 * recreates the fragment. Prices are joined to the currency text as they come, with no number
 * formatting.
 */
package com.o2.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.Tab;

import java.util.ArrayList;
import java.util.List;

public class PricePageFragment extends Fragment {
    /**
     * Bundle keys for the tab and the string list; newInstance and onCreateView must use the same
     * keys.
     */
    private static final String KEY_CONTENT = "PricePageFragment:Content";
    private static final String KEY_LIST = "PricePageFragment:List";
    private Tab mContent;
    private List<String> ullist;

    /**
     * Both arguments are stored by reference and read when the view is created. They are also
     * kept in the fragment's arguments, where a fragment that the system recreates through the
     * no-argument constructor finds them again.
     */
    public static PricePageFragment newInstance(Tab content, List<String> ullist) {
        PricePageFragment fragment = new PricePageFragment();
        fragment.mContent = content;
        fragment.ullist = ullist;
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONTENT, content);
        // putStringArrayList takes an ArrayList, so any other List is copied into one; a null list
        // stays null.
        args.putStringArrayList(KEY_LIST, ullist == null ? null : new ArrayList<String>(ullist));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null tab means the fields were not set on this instance, so both values are read back
        // from the arguments.
        if (mContent == null) {
            mContent = (Tab) getArguments().getSerializable(KEY_CONTENT);
            ullist = getArguments().getStringArrayList(KEY_LIST);
        }
        // Generamos la vista
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.tab_rates_layout, container, false);
        TextView header = (TextView)parent.findViewById(R.id.header_text);
        header.setText(this.mContent.getTabName());
        TextView header1 = (TextView)parent.findViewById(R.id.hcol1);
        header1.setText("");
        TextView header2 = (TextView)parent.findViewById(R.id.hcol2);
        // Indexes 0 and 1 are read without a size check, so the tab needs at least two plan types
        // here; the first fills column 2 and the second fills column 3.
        header2.setText(mContent.getPlanTypeList().get(0).getPlanType());
        TextView header3 = (TextView)parent.findViewById(R.id.hcol3);
        header3.setText(mContent.getPlanTypeList().get(1).getPlanType());
        TextView priceHour2 = (TextView)parent.findViewById(R.id.hprice2);
        priceHour2.setText(mContent.getPlanTypeList().get(0).getPrice().getHour()+" "+mContent.getMoneda());
        TextView priceHour3 = (TextView)parent.findViewById(R.id.hprice3);
        priceHour3.setText(mContent.getPlanTypeList().get(1).getPrice().getHour()+" "+mContent.getMoneda());
        TextView priceDay2 = (TextView)parent.findViewById(R.id.dprice2);
        priceDay2.setText(mContent.getPlanTypeList().get(0).getPrice().getDay()+" "+mContent.getMoneda());
        TextView priceDay3 = (TextView)parent.findViewById(R.id.dprice3);
        priceDay3.setText(mContent.getPlanTypeList().get(1).getPrice().getDay()+" "+mContent.getMoneda());


        PriceListAdapter adapter = new PriceListAdapter(getActivity());
        adapter.setItems(ullist);

        ListView listContent = (ListView) parent.findViewById(R.id.content_list);
        listContent.setAdapter(adapter);

        return parent;
    }
}
