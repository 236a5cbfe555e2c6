// Stand-in for the EaseMob IM SDK (com.easemob.chat): a video body.
package com.easemob.chat;

public class VideoMessageBody extends FileMessageBody {
    String localThumb;
    String thumbnailUrl;
    int length;
    long fileLength;

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }
}
