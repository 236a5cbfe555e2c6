/*
 * Settings screen with a logout button and a check-for-update button. Logout is asynchronous: a
 * click posts an AnyEvent carrying the logout action on EventBus and shows a loading dialog, and
 * the outcome comes back as a LogoutEvent handled on the main thread. The update check sends an
 * action request to PatientLogic and may start a download. The EventBus registration in onCreate
 * is paired with the unregistration in onDestroy.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.LoadingDialog;
import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.event.LogoutEvent;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.patient.application.MedicalPatientApp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

    private Button btnLogout, btnUpdate;
    private MedicalPatientApp application;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        initViews();
        // Without this registration onEventMainThread never receives the LogoutEvent, and the
        // loading dialog would stay open.
        EventBus.getDefault().register(this);

    }

    private void initViews() {
        setTitle(R.string.activity_system_set);
        application = (MedicalPatientApp) getApplication();
        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        loadingDialog = new LoadingDialog(this);

        btnLogout.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:// 退出
                // The dialog is closed only by a LogoutEvent with status 10 or 11; any other
                // status leaves it showing.
                loadingDialog.setMessage("正在退出,请稍候...");
                loadingDialog.show();
                AnyEvent event = new AnyEvent();
                event.setAction(BroadcastActions.logoutAction);
                EventBus.getDefault().post(event);

                break;
            case R.id.btn_update:// 版本更新
                update();
                break;
            default:
                break;
        }

    }

    private void update() {
        Intent intent = new Intent(PatientLogic.class.getName() + ":doUpDataApp");
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                String resultCode = intent.getStringExtra("business_status_code");
                if (!"0".equals(resultCode)) {
                    showToastShort(intent.getStringExtra("business_status_msg"));
                    return;
                }

                // The type extra defaults to -1 when absent; a value of 2 skips both the download
                // and the up-to-date toast.
                int forceUpdate = Integer.valueOf(intent.getIntExtra(IntentExtras.type, -1));
                if (forceUpdate != 2) {
                    String downloadUrl = intent.getStringExtra(IntentExtras.downloadUrl);
                    // An empty or missing download URL is taken to mean no newer version exists.
                    if (TextUtils.isEmpty(downloadUrl)) {
                        showToastShort("您当前的是最新版本");
                    } else {
                        AppUtils.downloadUpdate(SystemSettingActivity.this, downloadUrl);
                    }
                }

            }
        });
    }

    @EventHandler(ThreadMode.MainThread)
    public void onEventMainThread(LogoutEvent event) {
        switch (event.getStatusCode()) {
            // Status 10 is success: clear the saved image address, open LoginActivity, close the
            // other activities, then this one.
            case 10:
                loadingDialog.dismiss();
                showToastShort("退出成功");
                UserInfoCache.clearSavedImgAddress();
                startActivity(new Intent(this, LoginActivity.class));
                application.finishAllActivities(false);
                finish();
                break;
            // Status 11 is failure: the user stays on this screen and stays logged in.
            case 11:
                loadingDialog.dismiss();
                showToastShort("退出失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no logout event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
