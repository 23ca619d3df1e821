/*
 * Backs a list view that mixes header rows (a title and a text) with description rows built from
 * Description objects, both kept in one list of ItemList entries. addHeader and addItem append an
 * entry and refresh the list at once. getItemViewType tells the list view which kind each row is,
 * so a recycled view passed back to getView matches the layout that row expects.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.Description;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter de una lista con encabezados y elementos de descripción.
 */
public class ContentListAdapter extends BaseAdapter {
    /**
     * Rows in display order; the isHeader flag of each entry picks its layout.
     */
    List<ItemList> list = new ArrayList<ItemList>();
    WeakReference<Context> mContext;


    public ContentListAdapter(Context c){

        mContext=new WeakReference<Context>(c);
    }

    /**
     * Row for one Description; getView shows its title and its description.
     */
    private final class ItemMessage implements ItemList{
        Description message;

        public ItemMessage(Description message){
            this.message=message;
        }

        public Description getMessage(){
            return this.message;
        }

        @Override
        public boolean isHeader() {

            return false;
        }

    }

    /**
     * Row for a heading and its text, shown with the header layout.
     */
    private final class ItemHeader implements ItemList{

        String header;
        String message;

        public ItemHeader(String header, String message){
            this.header=header;
            this.message=message;

        }

        public String getHeader(){
            return this.header;
        }

        public String getMessage(){
            return this.message;
        }

        @Override
        public boolean isHeader() {

            return true;
        }

    }

    /**
     * Appending notifies observers at once, so the list view redraws after each call.
     */
    public void addHeader(String header, String message){

        ItemHeader item=new ItemHeader(header,message);
        list.add(item);
        this.notifyDataSetChanged();
    }

    public void addItem(Description message){

        ItemMessage item=new ItemMessage(message);
        list.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself and does not notify observers; call notifyDataSetChanged
     * after it if the adapter is already attached.
     */
    public void setItems(List<ItemList> list){
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        Object item=null;
        // Verifica que el indice este dentro de los rangos de valores permitidos
        if(position<list.size() && position>=0)
            item=list.get(position);


        return item;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Headers and descriptions use different layouts, so the list recycles each only for its own
     * kind of row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks headers and 1 marks descriptions; these values must stay below getViewTypeCount,
        // which is 2 here.
        return list.get(position).isHeader() ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final Holder viewHolder;
        ItemList item=list.get(position);
        // Because of the view type, any recycled v comes from the same layout, so the Holder in
        // its tag refers to the right text views.
        if(item.isHeader()){
            final ItemHeader message=(ItemHeader) item;

            if (v== null) {
                //Inflate option message
                viewHolder = new Holder();
                // The header layout uses different ids from the item layout, but both map onto the
                // same two Holder fields.
                v=((Activity) mContext.get()).getLayoutInflater().inflate(R.layout.layout_list_header, parent,false);
                viewHolder.content = (TextView) v.findViewById(R.id.description_text);
                viewHolder.title = (TextView) v.findViewById(R.id.header_text);
                v.setTag(viewHolder);

            }else{
                //View exist in cache
                viewHolder = (Holder) v.getTag();

            }
            viewHolder.content.setText( message.getMessage() ) ;
            viewHolder.title.setText( message.getHeader() );

        }else{
            final ItemMessage message=(ItemMessage) item;

            if (v== null) {
                //Inflate option message
                viewHolder = new Holder();
                v=((Activity) mContext.get()).getLayoutInflater().inflate(R.layout.layout_sub_items, parent,false);
                viewHolder.content = (TextView) v.findViewById(R.id.content);
                viewHolder.title = (TextView) v.findViewById(R.id.title);
                v.setTag(viewHolder);

            }else{
                //View exist in cache
                viewHolder = (Holder) v.getTag();

            }
            viewHolder.title.setText(message.getMessage().getTitle());
            viewHolder.content.setText( message.getMessage().getDescription() );
        }


        return v;
    }
    private final class Holder {
        TextView title;
        TextView content;
    }
}
