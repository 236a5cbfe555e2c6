// Stand-in for the EaseMob IM SDK (com.easemob): listener of message events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
