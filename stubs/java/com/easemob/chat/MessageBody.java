// Stand-in for the EaseMob IM SDK (com.easemob.chat): base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
