/*
 * Routes taps on the contacts screen. Two header views, matched by id, open the system message
 * list and the group list. A list row opens either a doctor page or a patient page, chosen by a
 * tag on the row. Long presses are left unhandled.
 */
package cn.com.zenlevio.patient.fragment;

import android.content.Intent;
import android.support.v4.app.q;
import android.view.View;
import android.widget.AdapterView;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.fragment.ContactSupportFragment;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.GroupListActivity;
import cn.com.zenlevio.patient.activity.PatientInfoActivity;
import cn.com.zenlevio.patient.activity.SystemMessageListActivity;

/**
 * Doctors and patients of this user; the header opens the friend/system messages and the groups.
 */
public class ContactFragment extends ContactSupportFragment {

    @Override
    public void onClick(View v) {
        if (v.getId() == q.d.aK) {
            startActivity(new Intent(getActivity(), SystemMessageListActivity.class));
        } else if (v.getId() == q.d.aL) {
            startActivity(new Intent(getActivity(), GroupListActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View row = view.findViewById(q.d.F);
        // Rows without the tagged child view are ignored, so tapping them does nothing.
        if (row == null) {
            return;
        }
        String userId = (String) row.getTag(q.d.G);
        Integer groupType = (Integer) row.getTag(q.d.E);
        // A group-type tag of exactly 1 opens the doctor page with id, name and the flag marking
        // this screen as the caller; null or any other value opens the patient page with only the
        // user id.
        if (groupType != null && 1 == groupType) {
            startActivity(new Intent(getActivity(), DoctorInfoActivity.class).putExtra(IntentExtras.KEY_USER_ID, userId)
                    .putExtra(IntentExtras.KEY_NAME, (String) row.getTag(q.d.H))
                    .putExtra(IntentExtras.KEY_FLAG, DoctorInfoActivity.FLAG_CONTACT_FRAGMENT));
        } else {
            startActivity(new Intent(getActivity(), PatientInfoActivity.class).putExtra(IntentExtras.userId, userId));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
