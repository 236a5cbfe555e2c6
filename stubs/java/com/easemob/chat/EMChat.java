// Stand-in for the EaseMob IM SDK (com.easemob.chat): SDK entry. init() binds the stand-in to the
// application and restores the signed-in user, which the SDK keeps across starts.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    Context appContext;
    String appkey;
    boolean autoLogin = true;
    boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMChatManager.getInstance().restore(appContext);
        com.easemob.util.PathUtil.init(appContext);
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** listeners are in place; the stand-in has nothing queued to hand them */
    public void setAppInited() {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
