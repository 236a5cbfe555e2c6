/*
 * Builds two equal-width lists side by side when the view is created: the left shows the parent
 * entries and the right shows the children of one parent. The right list starts with the first
 * parent's children. A tap on a parent swaps its children in, and a tap on a child reports it to
 * the listener, if one is set.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A two-level drop-down menu: parents on the left, the chosen parent's children on the right;
 * picking a child reports it to the listener.
 */
public class TitleMenuFragment extends Fragment {

    private ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    /**
     * The child adapter wraps this very list, so it is final and only cleared and refilled, never
     * replaced; a new list would not reach the adapter.
     */
    private final ArrayList<MenuItem> mChildren = new ArrayList<MenuItem>();
    private MenuViewOnSelectListener mListener;

    public static TitleMenuFragment getInstance() {
        return new TitleMenuFragment();
    }

    /**
     * Must be called before the view is created, as the parent adapter takes this list then.
     */
    public void setMenuItems(ArrayList<MenuItem> menuItems) {
        mMenuItems = menuItems;
    }

    public void setMenuViewOnSelectListener(MenuViewOnSelectListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setBackgroundColor(Color.WHITE);
        ListView parents = new ListView(getActivity());
        ListView children = new ListView(getActivity());
        root.addView(parents, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(children, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parents.setAdapter(new ArrayAdapter<MenuItem>(getActivity(), android.R.layout.simple_list_item_1, mMenuItems));
        final ArrayAdapter<MenuItem> childAdapter = new ArrayAdapter<MenuItem>(getActivity(),
                android.R.layout.simple_list_item_1, mChildren);
        children.setAdapter(childAdapter);
        mChildren.clear();
        // An empty menu, or a first parent with null children, leaves the right list empty.
        if (!mMenuItems.isEmpty() && mMenuItems.get(0).getChildren() != null) {
            mChildren.addAll(mMenuItems.get(0).getChildren());
        }
        parents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChildren.clear();
                // Parents with null children clear the right list; notifyDataSetChanged then
                // redraws it from the refilled mChildren.
                if (mMenuItems.get(position).getChildren() != null) {
                    mChildren.addAll(mMenuItems.get(position).getChildren());
                }
                childAdapter.notifyDataSetChanged();
            }
        });
        children.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // position indexes mChildren, which holds the children of the parent tapped
                    // last.
                    mListener.getValue(mChildren.get(position));
                }
            }
        });
        return root;
    }
}
