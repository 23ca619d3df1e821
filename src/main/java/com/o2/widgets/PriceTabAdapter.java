/*
 * Supplies the pages of a ViewPager, one per entry in a root Tab's tab list, each built from the
 * same rates layout. instantiateItem inflates a fresh page for the position and fills it from that
 * child tab. It adds the page to the pager and returns the view itself as the page key, which
 * isViewFromObject compares by identity and destroyItem removes. One tab, found because its name
 * matches a string resource, shows only a text block. Every other tab shows up to two plan-type
 * columns with formatted prices, plus a list shared by all pages.
 */
package com.o2.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.Tab;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PriceTabAdapter extends PagerAdapter {
    /**
     * Number of pages the pager asks for; it starts at the tab list size, or 0 when there are no
     * rates.
     */
    private int mCount;
    private Tab mRates;

    public PriceTabAdapter(Tab rates) {
        this.mRates = rates;
        if (mRates != null) {
            mCount = rates.getTabList().size();
        } else {
            mCount = 0;
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Only counts from 1 to 10 are taken, and each accepted count makes the pager refresh; other
     * values are ignored without notice.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        ViewPager pager = (ViewPager) container;
        // Obtenemos la pestaña
        Tab tab = mRates.getTabList().get(position);
        // Read from the root Tab, not from the child tab, so every page gets this same list.
        List<String> ullist = mRates.getUllist();

        // Generamos la vista
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.tab_rates_layout, container, false);

        ListView listContent;
        LinearLayout contentHeader;
        LinearLayout priceLineTop;
        LinearLayout priceLineBottom;
        TextView header;
        TextView contentText;
        TextView header1;
        TextView header2;
        TextView header3;
        TextView priceHour2;
        TextView priceHour3;
        TextView priceDay2;
        TextView priceDay3;

        header = (TextView) parent.findViewById(R.id.header_text);
        contentText = (TextView) parent.findViewById(R.id.content_text);
        contentHeader = (LinearLayout) parent.findViewById(R.id.header);
        priceLineTop = (LinearLayout) parent.findViewById(R.id.price_line_hour);
        priceLineBottom = (LinearLayout) parent.findViewById(R.id.price_line_day);
        listContent = (ListView) parent.findViewById(R.id.content_list);
        header1 = (TextView) parent.findViewById(R.id.hcol1);
        header2 = (TextView) parent.findViewById(R.id.hcol2);
        header3 = (TextView) parent.findViewById(R.id.hcol3);
        priceHour2 = (TextView) parent.findViewById(R.id.hprice2);
        priceHour3 = (TextView) parent.findViewById(R.id.hprice3);
        priceDay2 = (TextView) parent.findViewById(R.id.dprice2);
        priceDay3 = (TextView) parent.findViewById(R.id.dprice3);

        header.setText(tab.getTabName());
        header1.setText("");
        // This tab has a different display.
        if(tab.getTabName().equals(context.getResources().getString(R.string.hide_company_rates_text)) == true) {
            contentHeader.setVisibility(View.GONE);
            priceLineTop.setVisibility(View.GONE);
            priceLineBottom.setVisibility(View.GONE);
            listContent.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
        }
        else
        {
            contentHeader.setVisibility(View.VISIBLE);
            priceLineTop.setVisibility(View.VISIBLE);
            priceLineBottom.setVisibility(View.VISIBLE);
            listContent.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);

            // Each column is filled only when its plan type exists; with a single plan type, the
            // column 3 heading and prices keep whatever the layout holds.
            if(tab.getPlanTypeList().size() > 0) {
                header2.setText(tab.getPlanTypeList().get(0).getPlanType());
            }

            if(tab.getPlanTypeList().size() > 1) {
                header3.setText(tab.getPlanTypeList().get(1).getPlanType());
            }

            // Locale.US fixes the separators, so the localized pattern reads like the standard
            // one, and '$' is a literal prefix: an hour price of 1234.5 with currency text ABC
            // shows as "$ 1,234.50 ABC".
            NumberFormat us = NumberFormat.getInstance(Locale.US);
            DecimalFormat dfus = (DecimalFormat) us;
            dfus.applyLocalizedPattern("$ #,##0.00");

            if(tab.getPlanTypeList().size() > 0) {
                priceHour2.setText(dfus.format(tab.getPlanTypeList().get(0).getPrice().getHour()) + " " + tab.getMoneda());
            }

            if(tab.getPlanTypeList().size() > 1) {
                priceHour3.setText(dfus.format(tab.getPlanTypeList().get(1).getPrice().getHour()) + " " + tab.getMoneda());
            }

            if(tab.getPlanTypeList().size() > 0) {
                priceDay2.setText(dfus.format(tab.getPlanTypeList().get(0).getPrice().getDay()) + " " + tab.getMoneda());
            }

            if(tab.getPlanTypeList().size() > 1) {
                priceDay3.setText(dfus.format(tab.getPlanTypeList().get(1).getPrice().getDay()) + " " + tab.getMoneda());
            }

            PriceListAdapter adapter = new PriceListAdapter(context);
            adapter.setItems(ullist);
            listContent.setAdapter(adapter);
        }

        // The page has to be added to the pager here, and the returned view is the key that
        // isViewFromObject and destroyItem get back.
        pager.addView(parent);
        return parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
