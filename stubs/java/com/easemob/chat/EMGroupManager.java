// Stand-in for the EaseMob IM SDK (com.easemob.chat): group manager. Groups live on the app's
// server; here only the group listeners and the blocked (muted) groups are kept, and messages of
// a blocked group are not delivered.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();
    private final Set<String> blockedGroups = new CopyOnWriteArraySet<String>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    public void blockGroupMessage(String groupId) throws EaseMobException {
        blockedGroups.add(groupId);
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        blockedGroups.remove(groupId);
    }

    void restore() {
        listeners.clear();
        blockedGroups.clear();
    }

    boolean isBlocked(String groupId) {
        return blockedGroups.contains(groupId);
    }
}
