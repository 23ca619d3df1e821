/*
 * Feeds a list of cities to a list view, one row per City showing its name, a hint text and an
 * icon. The icon is chosen by comparing the name with the localized city_mexico string. Rows reuse
 * recycled views through a Holder kept in each view's tag.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.City;
import com.o2.json.services.objects.CityList;

import java.lang.ref.WeakReference;

public class CityListAdapter extends BaseAdapter {
    CityList cityList = new CityList();
    WeakReference<Context> mContext;
    public CityListAdapter(Context c, CityList cities){
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if(cities==null)
            this.cityList=new CityList();
        else
            this.cityList=cities;

        mContext=new WeakReference<Context>(c);
    }
    @Override
    public int getCount() {
        return cityList.getCityList().size();
    }

    @Override
    public Object getItem(int position) {
        Object item=null;
        // Verifica que el indice este dentro de los rangos de valores permitidos
        if(position>=0 && position< cityList.length())
            item=cityList.getCityList().get(position);


        return item;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final Holder viewHolder;

        // Unlike getItem, this lookup has no range check; the list view only asks for positions
        // below getCount.
        City city=cityList.getCityList().get(position);



        if (v== null) {
            //Inflate option message
            viewHolder = new Holder();
            // Casts the context to Activity to get its inflater, so the adapter needs an Activity
            // context.
            v=((Activity) mContext.get()).getLayoutInflater().inflate(R.layout.layout_city_select_listitem, parent,false);
            viewHolder.topText = (TextView) v.findViewById(R.id.city_name_text);
            viewHolder.bottomText = (TextView) v.findViewById(R.id.hint_city_text);
            viewHolder.icon = (ImageView) v.findViewById(R.id.icon_city);
            v.setTag(viewHolder);

        }else{
            //View exist in cache
            viewHolder = (Holder) v.getTag();

        }

        String cityName=city.getName();
        viewHolder.topText.setText(cityName);
        String cityMexico=mContext.get().getString(R.string.city_mexico);
        // Both named cases show the same hint text and differ only in the icon. A null name clears
        // the hint and the icon, which also wipes values left in a recycled row.
        if(cityName != null)
        {
            if(cityName.equals( cityMexico ) )
            {
                viewHolder.bottomText.setText(mContext.get().getString(R.string.VER_ESTACIONAMIENTOS));
                viewHolder.icon.setImageResource(R.drawable.icon_mexico);
            }
            else{
                viewHolder.bottomText.setText(mContext.get().getString(R.string.VER_ESTACIONAMIENTOS));
                viewHolder.icon.setImageResource(R.drawable.close);
            }
        }
        else{
            viewHolder.bottomText.setText("");
            viewHolder.icon.setImageBitmap(null);

        }

        return v;
    }
    private static class Holder {
        TextView topText;
        TextView bottomText;
        ImageView icon;
    }

}
