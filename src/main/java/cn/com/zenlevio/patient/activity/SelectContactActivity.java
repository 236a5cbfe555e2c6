/*
 * Runs the shared contact-selection screen with the patient logic class as its action prefix and
 * logs an analytics page view on creation. The result is handled according to the current flag.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.zenlevio.common.activity.SelectContactSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.logic.core.patient.PatientLogic;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SelectContactActivity extends SelectContactSupportActivity {
    @Override
    protected String getActionPakacge() {
        return PatientLogic.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "pv");
    }

    @Override
    protected void onResultCallback(Intent data) {
        // Flag 2 returns RESULT_OK with no data and closes.
        if (2 == getCurrentFlag()) {
            setResult(RESULT_OK);
            finish();
        } else if (1 == getCurrentFlag()) {

            AnyEvent event = new AnyEvent();
            event.setAction(BroadcastActions.sendGroupAction);
            // The returned item id serves both as the event's receiver and as the conversation's
            // cluster id.
            event.setAttribute(BroadcastActions.extraReceiver,data.getStringExtra(IntentExtras.itemId));
            event.setAttribute(BroadcastActions.extraMessage, "您可以进行群聊了");
            EventBus.getDefault().post(event);

            Intent intent = new Intent(this, ConversationActivity.class);
            intent.putExtra(IntentExtras.type, 2);
            intent.putExtra(IntentExtras.clusterId, data.getStringExtra(IntentExtras.itemId));
            intent.putExtra(IntentExtras.userName, data.getStringExtra(IntentExtras.clusterName));
            startActivity(intent);
            finish();
        }
    }
}
