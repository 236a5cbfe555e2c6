/*
 * Shows the entries in a white ListView built when the view is created. A tap passes the entry at
 * that position to the listener, if one is set. Each row is labelled by the entry's toString.
 */
package cn.com.zenlevio.patient.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A one-level drop-down menu; picking an entry reports it to the listener.
 */
public class PriceMenuFragment extends Fragment {

    private ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    private MenuViewOnSelectListener mListener;

    public static PriceMenuFragment getInstance() {
        return new PriceMenuFragment();
    }

    /**
     * Must be called before the view is created, since the adapter takes this list then; the list
     * itself is kept, not copied.
     */
    public void setMenuItems(ArrayList<MenuItem> menuItems) {
        mMenuItems = menuItems;
    }

    public void setMenuViewOnSelectListener(MenuViewOnSelectListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<MenuItem>(getActivity(), android.R.layout.simple_list_item_1, mMenuItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The adapter wraps mMenuItems, so the clicked position indexes this same
                    // list.
                    mListener.getValue(mMenuItems.get(position));
                }
            }
        });
        return listView;
    }
}
