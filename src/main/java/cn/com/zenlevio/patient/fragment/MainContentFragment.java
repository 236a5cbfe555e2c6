package cn.com.zenlevio.patient.fragment;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.circle.fragment.CircleFragment;

/**
 * The main screen's four tabs; each tab id is its title string.
 */
public class MainContentFragment extends TabsFragment {

    @Override
    protected void addTabs() {
        addTab(getString(R.string.title_advisory), AdvisoryFragment.class);
        addTab(getString(R.string.title_contact), ContactFragment.class);
        addTab(getString(R.string.title_community), CircleFragment.class);
        addTab(getString(R.string.title_manage), ManageFragment.class);
    }
}
