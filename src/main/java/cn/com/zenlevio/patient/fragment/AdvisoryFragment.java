/*
 * Opens the chat for a tapped row of the consultation list: tags on a child view of the row give a
 * category, a target id and a display name, which go into the intent for ConversationActivity.
 * Long presses are not consumed.
 */
package cn.com.zenlevio.patient.fragment;

import android.content.Intent;
import android.support.v4.app.q;
import android.view.View;
import android.widget.AdapterView;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.fragment.AdvisorySupportFragment;
import cn.com.zenlevio.patient.activity.ConversationActivity;

/**
 * Recent consultations and chats; a row opens its conversation (category 4 is a group).
 */
public class AdvisoryFragment extends AdvisorySupportFragment {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View row = view.findViewById(q.d.ap);
        Integer category = (Integer) row.getTag(q.d.ay);
        String target = (String) row.getTag(q.d.G);
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        // The category tag may be absent; only an Integer equal to 4 sends the target as a cluster
        // id with type 2, while any other or missing category sends it as a user id.
        if (category != null && 4 == category) {
            intent.putExtra(IntentExtras.clusterId, target);
            intent.putExtra(IntentExtras.type, 2);
        } else {
            intent.putExtra(IntentExtras.userId, target);
        }
        intent.putExtra(IntentExtras.userName, (String) row.getTag(q.d.H));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
