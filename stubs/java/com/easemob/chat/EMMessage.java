// Stand-in for the EaseMob IM SDK (com.easemob.chat): one chat message, kept in memory. It is
// Parcelable because the app reads it back from broadcast extras; the parcel carries its id and
// yields the same live object.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    /** messages written to a parcel, by id, so that reading the parcel gives the same object */
    private static final Map<String, EMMessage> parcelled = new Hashtable<String, EMMessage>();

    public Direct direct;
    public Status status;
    public int progress;
    public boolean isAcked;

    final Type type;
    ChatType chatType = ChatType.Chat;
    String msgId;
    long msgTime;
    String from;
    String to;
    MessageBody body;
    boolean unread;
    boolean listened;
    final Map<String, String> attributes = new Hashtable<String, String>();

    EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.status = Status.CREATE;
        message.msgId = UUID.randomUUID().toString();
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    /** the peer: the receiver of a sent message, the sender of a received one */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean isListened() {
        return listened;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        parcelled.put(msgId, this);
        dest.writeString(msgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            // An id never written through writeToParcel in this process, such as a parcel read
            // after a restart, gives null in this stub, because only the id travels and the
            // message comes from the static map; the SDK's EMMessage puts its own fields in the
            // parcel and rebuilds the message from them.
            return parcelled.get(source.readString());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
