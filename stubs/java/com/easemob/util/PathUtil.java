// Stand-in for the EaseMob IM SDK's path helper (PathUtil): where chat images and videos are kept,
// under the app's files directory.
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static PathUtil instance;

    private final File imageDir;
    private final File videoDir;

    private PathUtil(File root) {
        imageDir = new File(root, "chat/image");
        videoDir = new File(root, "chat/video");
        imageDir.mkdirs();
        videoDir.mkdirs();
    }

    /** called by EMChat.init with the application */
    public static void init(Context appContext) {
        instance = new PathUtil(appContext.getFilesDir());
    }

    public static PathUtil getInstance() {
        return instance;
    }

    /** image directory */
    public File getImagePath() {
        return imageDir;
    }

    /** video directory */
    public File getVideoPath() {
        return videoDir;
    }
}
