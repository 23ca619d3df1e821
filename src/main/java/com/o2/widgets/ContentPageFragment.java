package com.o2.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.o2.R;
import com.o2.json.services.objects.Description;
import com.o2.json.services.objects.Tab;

/**
 * Fragmento que muestra el contenido de una pestaña como una lista con encabezado.
 */
public class ContentPageFragment extends Fragment {
    private static final String KEY_CONTENT = "ContentPageFragment:Content";

    private Tab mContent;

    /**
     * mContent is set only here, and onCreateView expects it to be non-null.
     */
    public static ContentPageFragment newInstance(Tab content) {
        ContentPageFragment f = new ContentPageFragment();
        f.mContent = content;
        return f;
    }

    /**
     * Infla el fragmento con el encabezado y las descripciones de la pestaña
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {




        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_desc_with_list, container, false);
        ContentListAdapter adapter=new ContentListAdapter(getActivity());
        // The tab's header goes in first so it is row 0, followed by its descriptions in list
        // order.
        adapter.addHeader(mContent.getTabName(), mContent.getTabDescription());
        for(Description item : mContent.getDescriptionList()){
            adapter.addItem(item);
        }

        ListView listContent=(ListView)parent.findViewById(R.id.content_list);
        listContent.setAdapter(adapter);





        return parent;
    }

}
