package cn.com.zenlevio.im.listener;

import cn.com.zenlevio.im.event.ConnectionEvent;

import com.easemob.EMConnectionListener;

import de.greenrobot.event.EventBus;

/**
 * Each post creates its own event object, so a subscriber holding one never sees it change and
 * no error code carries over after reconnecting.
 */
public final class ConnectionEventListener implements EMConnectionListener {

    @Override
    public final void onConnected() {
        ConnectionEvent event = new ConnectionEvent();
        // connected status code
        event.setStatusCode(10);
        //send event notify
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onDisconnected(int errorCode) {
        ConnectionEvent event = new ConnectionEvent();
        // disconnected status code
        event.setStatusCode(11);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }
}
