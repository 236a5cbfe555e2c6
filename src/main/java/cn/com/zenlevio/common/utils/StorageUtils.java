/*
 * Names the app's storage directories and file suffixes under the "Medical" root, and maps a
 * directory type to a File on external storage. init reads resource flags into Logger's debug mode
 * and into enabled. getPublicDir puts most directories under a per-user folder named by
 * UserInfoCache's user id, so that id should be set before any per-user path is requested.
 */
package cn.com.zenlevio.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import cn.com.lo.util.Logger;

public class StorageUtils {
    private final static String TAG = StorageUtils.class.getSimpleName();
    /**
     * Set only by init, so it reads false until init runs.
     */
    private static boolean enabled;

    /**
     * 根应用存储目录
     */
    private static String rootDirName = "Medical";
    /**
     * Starts with a separator because getPublicDir appends it directly to a user id, so user "25"
     * gets "25/Log".
     */
    private static String logDirName = File.separator + "Log";
    
    /**
     * 崩溃日志目录
     */
    public static String crashDirName = File.separator + "Crash";
    
    /**
     * 用户格式化目录
     */
    private static String userDirFormat = "%1$s";
    
    /**
     * 头像目录名
     */
    public static String portraitDirName = rootDirName + File.separator + "Portrait";
    
    /**
     * 大图目录名
     */
    private static String bigPortraitDirName = rootDirName + File.separator + "Portrait" + File.separator + "Big";

    /**
     * 病例消息存储目录
     */
    public static String caseDirName = rootDirName + File.separator + userDirFormat
            + File.separator + "Message" + File.separator + "Case";

    static {
        // 拼接结果未使用
        new StringBuilder().append(rootDirName).append(File.separator).append(userDirFormat)
                .append(File.separator).append("Examplecorp");
    }
    
    /**
     * 图片后缀名称
     */
    public static String imageSuffix = ".jpg";
    
    /**
     * 音频后缀名称
     */
    public static String audioSuffix = ".amr";
    
    /**
     * 日志文件后缀名称
     */
    public static String logSuffix = ".log";

    public static void init(Context cnx) {
        cnx.getApplicationContext();
        Logger.setDebugMode(cnx.getResources().getBoolean(android.support.v4.app.e.b.I)); //调试版
        android.support.v4.app.c.b(cnx);
        enabled = cnx.getResources().getBoolean(android.support.v4.app.e.b.J);
    }

    public static String getRegionFlag(Context cnx) {
        // Reads the same resource flag that init stores in enabled: true gives "01" and false
        // gives "00".
        return cnx.getResources().getBoolean(android.support.v4.app.e.b.J) ? "01" : "00";
    }
    
    /**
     * UnionPay mode: the same resource flag, "01" (test) or "00" (production).
     */
    public static String getUnionPayMode(Context cnx) {
        return getRegionFlag(cnx);
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Resolves to the class's full name plus ".FIRST_LOGIN", i.e.
     * cn.com.zenlevio.common.utils.StorageUtils.FIRST_LOGIN.
     */
    public static String firstLoginKey = StorageUtils.class.getName() + ".FIRST_LOGIN";
    
    /**
     * 获取应用的公共存储目录
     * @param type 目录类型
     */
    public static File getPublicDir(String type) {
        String sUserId = UserInfoCache.getUserId();
        // The root and portrait directories are shared by all users, so they are returned before
        // the user id is checked.
        if (rootDirName.equals(type)){
            return Environment.getExternalStoragePublicDirectory(rootDirName);
        } else if(portraitDirName.equals(type)) {
            return Environment.getExternalStoragePublicDirectory(portraitDirName);
        } else if (bigPortraitDirName.equals(type)){
            return Environment.getExternalStoragePublicDirectory(bigPortraitDirName);
        }
        if (!logDirName.equals(type))
            Log.d(TAG, "getPublicDir.sUserId = " + sUserId + ", type = " + type);
        
        // With no positive user id, crash and log types sit directly under the root
        // (Medical/Crash), and every other type falls back to Medical/Log.
        if (TextUtils.isEmpty(sUserId) || Integer.valueOf(sUserId) <= 0) {
            if (crashDirName.equals(type) || logDirName.equals(type)) {
                return new File(Environment.getExternalStoragePublicDirectory(rootDirName),
                        type);
            }
            return new File(Environment.getExternalStoragePublicDirectory(rootDirName), "Log");
        }
        
        if (crashDirName.equals(type) || logDirName.equals(type)) {
            // With user "25", crashDirName gives Medical/25/Crash. A type containing the %1$s
            // placeholder, such as caseDirName, is formatted against the external storage root and
            // gives Medical/25/Message/Case. Anything else becomes Medical/25/<type>.
            return new File(Environment.getExternalStoragePublicDirectory(rootDirName), sUserId + type);
        } else if (!TextUtils.isEmpty(type) && type.contains(userDirFormat)) {
            return new File(Environment.getExternalStorageDirectory(), String.format(type, sUserId));
        } else {
            return new File(Environment.getExternalStoragePublicDirectory(rootDirName), sUserId + File.separator + type);
        }
    }
}
