// Stand-in for the EaseMob IM SDK (com.easemob.chat): chat options. The stand-in shows no
// notifications of its own (the app shows them), so the options are only recorded.
package com.easemob.chat;

public class EMChatOptions {
    boolean notifyBySoundAndVibrate;
    boolean acceptInvitationAlways;
    boolean notificationEnable;
    boolean noticeBySound;
    boolean noticedByVibrate;
    boolean useSpeaker;
    boolean showNotificationInBackground;

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackground = value;
    }
}
