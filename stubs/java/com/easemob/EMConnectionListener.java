// Stand-in for the EaseMob IM SDK (com.easemob): connection state listener.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
