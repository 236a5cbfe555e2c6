package cn.com.zenlevio.im.listener;

import cn.com.zenlevio.im.event.ConnectionEvent;

import com.easemob.EMConnectionListener;

import de.greenrobot.event.EventBus;

public final class ConnectionEventListener implements EMConnectionListener {

    /**
     * One event object is reused for every post. A subscriber holding it sees later changes, and
     * the error code stays set after reconnecting.
     */
    private ConnectionEvent event = new ConnectionEvent();

    @Override
    public final void onConnected() {
        // connected status code
        event.setStatusCode(10);
        //send event notify
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onDisconnected(int errorCode) {
        // disconnected status code
        event.setStatusCode(11);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }
}
