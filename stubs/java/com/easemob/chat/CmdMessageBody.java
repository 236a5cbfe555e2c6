// Stand-in for the EaseMob IM SDK (com.easemob.chat): the body of a command (CMD) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
