/*
 * Holds one lazily created registry that creates the connection, group and contact listeners,
 * attaches them to the chat SDK managers and detaches them again. The removal steps are skipped
 * while the fields are still null, so unregisterListeners has no effect until registerListeners
 * has run.
 */
package cn.com.zenlevio.im.listener;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;

public class ListenerRegistry {

    private static ListenerRegistry instance;

    private ConnectionEventListener connectionListener;
    private GroupEventListener groupListener;
    private ContactEventListener contactListener;

    private ListenerRegistry() {
        String TAG = ListenerRegistry.class.getSimpleName();
    }

    /**
     * Built on the first call and the same instance returned afterwards.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public final void registerListeners() {
        connectionListener = new ConnectionEventListener();
        groupListener = new GroupEventListener();
        contactListener = new ContactEventListener();

        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMGroupManager.getInstance().addGroupChangeListener(groupListener);
        // The contact manager takes a single listener through a setter, so its removal call
        // further down takes no argument.
        EMContactManager.getInstance().setContactListener(contactListener);
        // tell em we have registered all listeners
        EMChat.getInstance().setAppInited();
    }

    public final void unregisterListeners() {
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }

        if (groupListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        }

        if (contactListener != null) {
            // Clears the single contact listener set during registration; the field is checked
            // only so that this is skipped before any registration.
            EMContactManager.getInstance().removeContactListener();
        }
    }
}
