// Stand-in for the EaseMob IM SDK (com.easemob.chat): a plain file body.
package com.easemob.chat;

public class NormalFileMessageBody extends FileMessageBody {
    long fileSize;

    public long getFileSize() {
        return fileSize;
    }
}
