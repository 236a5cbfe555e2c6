// Stand-in for the EaseMob IM SDK (com.easemob.chat): an image body.
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
