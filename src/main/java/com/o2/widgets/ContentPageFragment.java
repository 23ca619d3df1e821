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
     * mContent is set here and kept in the arguments, where a fragment that the system recreates
     * through the no-argument constructor finds it again.
     */
    public static ContentPageFragment newInstance(Tab content) {
        ContentPageFragment f = new ContentPageFragment();
        f.mContent = content;
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONTENT, content);
        f.setArguments(args);
        return f;
    }

    /**
     * Infla el fragmento con el encabezado y las descripciones de la pestaña
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {




        if (mContent == null)
            mContent = (Tab) getArguments().getSerializable(KEY_CONTENT);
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
