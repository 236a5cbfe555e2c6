// Stand-in for the EaseMob IM SDK's path helper (PathUtil; renamed com.easemob.util.g in the
// code): where chat images and videos are kept, under the app's files directory.
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class g {
    private static g instance;

    private final File imageDir;
    private final File videoDir;

    private g(File root) {
        imageDir = new File(root, "chat/image");
        videoDir = new File(root, "chat/video");
        imageDir.mkdirs();
        videoDir.mkdirs();
    }

    /** called by EMChat.init with the application */
    public static void init(Context appContext) {
        instance = new g(appContext.getFilesDir());
    }

    public static g a() {
        return instance;
    }

    /** image directory */
    public File b() {
        return imageDir;
    }

    /** video directory */
    public File e() {
        return videoDir;
    }
}
