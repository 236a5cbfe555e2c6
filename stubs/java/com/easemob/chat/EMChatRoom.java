// Stand-in for the EaseMob IM SDK (com.easemob.chat): a joined chat room.
package com.easemob.chat;

public class EMChatRoom {
    final String id;

    EMChatRoom(String id) {
        this.id = id;
    }
}
