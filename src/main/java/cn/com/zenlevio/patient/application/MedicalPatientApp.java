/*
 * Sets up the patient app process and posts chat notifications. onCreate runs the base init and
 * starts UserInfoCache. It registers this object under two AppRegistry keys, starts the IM client
 * and EventInvok, and then registers NotifyReceiver for three broadcast actions. onCrashRestart
 * relaunches LaunchActivity in a fresh task and kills the process. showNotification posts one
 * notification per non-null intent, each with its own id.
 */
package cn.com.zenlevio.patient.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.com.lo.application.AppRegistry;
import cn.com.lo.util.Logger;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.application.MedicalApplication;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.EventInvok;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.patient.activity.LaunchActivity;
import cn.com.zenlevio.patient.receiver.NotifyReceiver;

/**
 * 患者端应用
 */
public class MedicalPatientApp extends MedicalApplication
{
    /**
     * On Android O and later the channel is created on every notification. Re-creating an existing
     * channel does not change its importance, so an edit to the importance only takes effect where
     * the channel does not exist yet.
     */
    private static final String CHANNEL_ID = "medical_patient";

    private NotifyReceiver notifyReceiver;

    /**
     * Incremented before each use, so ids run 1, 2, 3 and every notification and its PendingIntent
     * get a distinct number. After Integer.MAX_VALUE it wraps to negative values.
     */
    private int notificationId;

    @Override
    public void onCreate()
    {
        super.onCreate();
        init();
        UserInfoCache.init(this);
        // 逻辑层通过 "application_patient" 取得本应用
        AppRegistry.register("application_patient", this);
        // 医生端逻辑（DoctorLogic、DoctorUserLogic）在本程序中经同一服务运行，通过 "application_doctor" 取得本应用
        AppRegistry.register("application_doctor", this);
        imClient.init2(this, Logger.isEnabled());
        EventInvok.getInstance().register();
        notifyReceiver = new NotifyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.newMessageBroadcastAction);
        filter.addAction(BroadcastActions.cmdBroadcastAction);
        filter.addAction(BroadcastActions.groupMessageAction);
        // Registered with no priority, so it sits at 0, below ConversationActivity's receiver at 5
        // for new-message broadcasts.
        registerReceiver(notifyReceiver, filter);
    }

    @Override
    public void onCrashRestart()
    {
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // An Application context can start an activity only with NEW_TASK. CLEAR_TASK drops the
        // old task so that LaunchActivity starts on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The launch is handed to the system before this process ends, so the app comes back in a
        // new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 显示通知，点击打开 intent 指向的页面；没有 intent（单聊、群聊以外的消息）不通知
     */
    public void showNotification(String title, String text, String ticker, Intent intent)
    {
        // A null intent returns before the id is incremented, so a skipped call uses up no id.
        if (intent == null)
        {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(this);
        }
        // The flag is added to the caller's own intent, and it is needed because the PendingIntent
        // starts the activity from outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The new id also serves as the request code, so FLAG_UPDATE_CURRENT cannot overwrite the
        // extras of an earlier notification's PendingIntent.
        PendingIntent pending = PendingIntent.getActivity(this, ++notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text)
            .setTicker(ticker).setAutoCancel(true).setContentIntent(pending);
        // Uses the same id as the request code. Because the id differs on each call, a new
        // notification does not replace an older one.
        manager.notify(notificationId, builder.build());
    }
}
