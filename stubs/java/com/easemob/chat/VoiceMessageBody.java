// Stand-in for the EaseMob IM SDK (com.easemob.chat): a voice body (length in seconds).
package com.easemob.chat;

public class VoiceMessageBody extends FileMessageBody {
    int length;

    public int getLength() {
        return length;
    }
}
