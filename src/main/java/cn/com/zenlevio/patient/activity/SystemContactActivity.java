/*
 * Lets the user pick a contact from the list supplied by ContactSupportActivity and opens the SMS
 * app with an invitation text already filled in. The text ends with an app address that depends on
 * the user type passed in the launching intent.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.com.lorravel.patient.R;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.activity.ContactSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;

import com.umeng.analytics.MobclickAgent;

public class SystemContactActivity extends ContactSupportActivity {

    private EditText etNumber, etContent;

    private final String TAG = SystemContactActivity.class.getSimpleName();


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The number and name are read from tags on the clicked row view, not from the adapter
        // position.
        String phoneNumber = (String) view.getTag(R.id.contact_user_id);
        String userName = (String) view.getTag(R.id.contact_user_name);

        SendMessage(phoneNumber);

        Logger.debug(TAG, "phoneNumber:" + phoneNumber + "             userName:" + userName);

    }

    protected void SendMessage(String phoneNumber) {
        String message = null;
        // A type of 2 picks the patient app address; type 1, any other value, or a missing extra
        // (default 0) picks the doctor app address.
        int userType = getIntent().getIntExtra(IntentExtras.type, 0);
        if (userType == 1) {
            message = "我在示例协会年度大会，想和你一起分享现场精彩内容，推荐下载示例协会APP，有大会实时动态，也可场外参与互动！" + UserInfoCache.queryNavValue(this, "doctorAppAddress");
        } else if (userType == 2) {
            message = "我在示例协会年度大会，想和你一起分享现场精彩内容，推荐下载示例协会APP，有大会实时动态，也可场外参与互动！" + UserInfoCache.queryNavValue(this, "patientAppAddress");
        } else {
            message = "我在示例协会年度大会，想和你一起分享现场精彩内容，推荐下载示例协会APP，有大会实时动态，也可场外参与互动！" + UserInfoCache.queryNavValue(this, "doctorAppAddress");
        }
        // An empty number opens nothing.
        if (!phoneNumber.equals("")) {
            Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
            // ACTION_SENDTO with an smsto: URI and an sms_body extra only opens a draft; the user
            // still decides whether to send it.
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a "pv" analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "pv");
    }

}
