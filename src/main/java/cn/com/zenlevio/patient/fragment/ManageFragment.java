/*
 * Lists the patient's management screens and opens the chosen one. Titles are resolved into
 * strings once the activity is created and shown through a plain adapter. A tap looks up the
 * screen class at the same position and adds an extra for two of the screens.
 */
package cn.com.zenlevio.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.patient.activity.CaseHistoryActivity;
import cn.com.zenlevio.patient.activity.ConsultingManagementActivity;
import cn.com.zenlevio.patient.activity.CostActivity;
import cn.com.zenlevio.patient.activity.HealthArchiveActivity;
import cn.com.zenlevio.patient.activity.OperationGuideActivity;
import cn.com.zenlevio.patient.activity.PersonalSettingActivity;
import cn.com.zenlevio.patient.activity.SystemSettingActivity;

/**
 * The manage tab: one entry per screen the patient manages.
 */
public class ManageFragment extends ListFragment {

    /**
     * TITLES and SCREENS are parallel: entry i of one labels entry i of the other, so both must
     * keep the same length and order.
     */
    private static final int[] TITLES = {R.string.activity_my_case, R.string.activity_health_archive,
            R.string.activity_change_my_info, R.string.activity_cost, R.string.activity_consulting_management,
            R.string.activity_patient_zhinan, R.string.activity_system_set};
    private static final Class<?>[] SCREENS = {CaseHistoryActivity.class, HealthArchiveActivity.class,
            PersonalSettingActivity.class, CostActivity.class, ConsultingManagementActivity.class,
            OperationGuideActivity.class, SystemSettingActivity.class};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] items = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            // getString needs the fragment attached to its activity, which holds by
            // onActivityCreated.
            items[i] = getString(TITLES[i]);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter holds only these entries, with no header rows, so the list position indexes
        // SCREENS directly; position 1, for example, opens HealthArchiveActivity.
        Intent intent = new Intent(getActivity(), SCREENS[position]);
        if (SCREENS[position] == HealthArchiveActivity.class) {
            intent.putExtra(HealthArchiveActivity.FLAG_EDIT, true);
        } else if (SCREENS[position] == OperationGuideActivity.class) {
            intent.putExtra(IntentExtras.key, 1); // 患者指南
        }
        startActivity(intent);
    }
}
