// Stand-in for the EaseMob IM SDK (com.easemob.chat): the chat manager, in memory (the IM server
// can't be had). Login accepts any user and records it (kept in SharedPreferences, as the SDK
// keeps its signed-in user); conversations are kept per peer (the sender of a single chat, the
// group or room id otherwise); sendMessage stores a message and completes it on the main thread.
// deliverMessage(from, message) is the one entry that brings in a message as the IM server would.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";
    private static final String CMD_MESSAGE_ACTION = "easemob.cmdmsg";
    private static final String PREFS = "easemob_session";
    private static final String PREF_USER = "user";

    private static final EMChatManager instance = new EMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new Hashtable<EMEventListener, List<EMNotifierEvent.Event>>();
    private final List<EMChatRoomChangeListener> chatRoomListeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();
    private final Map<String, EMChatRoom> chatRooms = new Hashtable<String, EMChatRoom>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private SharedPreferences prefs;
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** a fresh start of the app: memory is empty, the signed-in user comes back from the store */
    void restore(Context appContext) {
        conversations.clear();
        connectionListeners.clear();
        eventListeners.clear();
        chatRoomListeners.clear();
        chatRooms.clear();
        EMGroupManager.getInstance().restore();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        currentUser = prefs.getString(PREF_USER, null);
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    public String getCmdMessageBroadcastAction() {
        return CMD_MESSAGE_ACTION;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    public void login(final String user, String password, final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                currentUser = user;
                prefs.edit().putString(PREF_USER, user).apply();
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    public void logout(final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                prefs.edit().remove(PREF_USER).apply();
                conversations.clear();
                callback.onSuccess();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** everything is held in memory already */
    public void loadAllConversations() {
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        return getConversation(username);
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.clear();
        }
        return true;
    }

    public EMMessage getMessage(String msgId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                for (EMMessage message : conversation.getAllMessages()) {
                    if (message.msgId.equals(msgId)) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the message in its conversation (CMD messages are not stored), marks it in progress
     * and completes it on the main thread: SUCCESS with progress 100, or FAIL when no user is
     * signed in.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.from = currentUser;
        if (message.type != EMMessage.Type.CMD) {
            getConversation(message.to).addMessage(message);
        }
        message.status = EMMessage.Status.INPROGRESS;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentUser == null) {
                    message.status = EMMessage.Status.FAIL;
                    callback.onError(-1, "not logged in");
                    return;
                }
                message.progress = 100;
                message.status = EMMessage.Status.SUCCESS;
                callback.onSuccess();
            }
        });
    }

    /**
     * Brings in a message from {@code from} as the IM server would. The caller builds it with
     * createSendMessage, a body, attributes, the chat type and, for a group, the group id as
     * receipt (a single chat is addressed to the signed-in user when no receipt is set). It is
     * stored in its conversation and counted unread, the EMEventListeners hear of it, and the
     * SDK's ordered broadcast goes out: the new-message action with "msgid", "from" and "type",
     * or for a CMD message the cmd action with "msgid" and "message". Messages of a blocked group
     * are dropped.
     */
    public static EMMessage deliverMessage(String from, EMMessage message) {
        EMChatManager manager = instance;
        message.from = from;
        if (message.to == null) {
            message.to = manager.currentUser;
        }
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        message.msgTime = System.currentTimeMillis();
        if (message.chatType == EMMessage.ChatType.GroupChat
                && EMGroupManager.getInstance().isBlocked(message.to)) {
            return message;
        }
        Intent intent;
        if (message.type == EMMessage.Type.CMD) {
            intent = new Intent(CMD_MESSAGE_ACTION).putExtra("msgid", message.msgId)
                    .putExtra("message", message);
        } else {
            String key = message.chatType == EMMessage.ChatType.Chat ? from : message.to;
            manager.getConversation(key).addMessage(message);
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : manager.eventListeners.entrySet()) {
                if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
                    entry.getKey().onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage));
                }
            }
            intent = new Intent(NEW_MESSAGE_ACTION).putExtra("msgid", message.msgId)
                    .putExtra("from", from).putExtra("type", message.type.ordinal());
        }
        EMChat.getInstance().appContext.sendOrderedBroadcast(intent, null);
        return message;
    }

    /** the stand-in sends no read receipts: there is no server to tell */
    public void ackMessageRead(String username, String msgId) throws EaseMobException {
    }

    /** the message object itself is the stored copy */
    public boolean updateMessageBody(EMMessage message) {
        return true;
    }

    /** a signed-in session is connected: a listener added then hears so, as after the SDK's auto-login */
    public void addConnectionListener(final EMConnectionListener listener) {
        connectionListeners.add(listener);
        if (currentUser != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected();
                }
            });
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, Arrays.asList(events));
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.remove(listener);
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final EMChatRoom room = new EMChatRoom(roomId);
        chatRooms.put(roomId, room);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(room);
            }
        });
    }

    public EMChatRoom getChatRoom(String roomId) {
        return chatRooms.get(roomId);
    }

    public void leaveChatRoom(String roomId) {
        chatRooms.remove(roomId);
    }
}
