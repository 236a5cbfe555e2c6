/*
 * Builds a row of equal-width text labels, one per tab a subclass registers, and swaps child
 * fragments in the container below. Each tab id serves as the label text, the label tag and the
 * child fragment's tag, so ids must be unique. A tab's fragment is created on its first selection
 * and afterwards is only hidden and shown, which keeps its state.
 */
package cn.com.zenlevio.patient.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.fragment.MainContentSupportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar over child fragments; the first tab shows at start, a tap on a label shows its
 * fragment and reports the tab id to the tab change listener.
 */
abstract class TabsFragment extends MainContentSupportFragment implements View.OnClickListener {

    private TabHost.OnTabChangeListener mTabChangeListener;
    private LinearLayout mTabBar;
    /**
     * mTabIds and mTabClasses are parallel to each other and to the labels in mTabBar: index i of
     * each describes the same tab.
     */
    private final List<String> mTabIds = new ArrayList<String>();
    private final List<Class<?>> mTabClasses = new ArrayList<Class<?>>();

    public void setTabChangeListener(TabHost.OnTabChangeListener listener) {
        mTabChangeListener = listener;
    }

    protected abstract void addTabs();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_content, container, false);
        mTabBar = (LinearLayout) view.findViewById(R.id.tab_bar);
        // Cleared because addTabs runs on every view creation; otherwise a rebuilt view would
        // register each tab a second time.
        mTabIds.clear();
        mTabClasses.clear();
        // addTabs must run after mTabBar is found, since addTab adds labels to it, and it must add
        // at least one tab, since the first id is read next.
        addTabs();
        showTab(mTabIds.get(0));
        return view;
    }

    protected void addTab(String tabId, Class<?> fragmentClass) {
        TextView label = new TextView(getActivity());
        label.setText(tabId);
        label.setTag(tabId);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setOnClickListener(this);
        mTabBar.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTabIds.add(tabId);
        mTabClasses.add(fragmentClass);
    }

    @Override
    public void onClick(View v) {
        showTab((String) v.getTag());
        if (mTabChangeListener != null) {
            mTabChangeListener.onTabChanged((String) v.getTag());
        }
    }

    private void showTab(String tabId) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabIds.size(); i++) {
            String id = mTabIds.get(i);
            // Fragments are looked up by tag in the child manager, so ones kept from an earlier
            // view are reused rather than added again.
            Fragment fragment = manager.findFragmentByTag(id);
            boolean selected = id.equals(tabId);
            // With four tabs and the second tapped, the first is hidden, the second is added if
            // never created or else shown, and tabs never created are skipped.
            if (selected && fragment == null) {
                transaction.add(R.id.realtabcontent, Fragment.instantiate(getActivity(), mTabClasses.get(i).getName()), id);
            } else if (selected) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            View label = mTabBar.getChildAt(i);
            label.setSelected(selected);
            ((TextView) label).setTextColor(selected ? 0xFF2A5CDB : Color.GRAY);
        }
        transaction.commit();
    }
}
