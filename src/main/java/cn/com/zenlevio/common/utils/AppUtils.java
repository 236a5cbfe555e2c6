/*
 * Small static helpers on top of DensityUtil that keep no state of their own. The package queries
 * ask PackageManager about the app's own package and turn a failed lookup into a null or unchanged
 * default instead of throwing. The Wi-Fi helper formats the current connection's integer address
 * as dotted text.
 */
package cn.com.zenlevio.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.view.LoadingDialog;

/**
 * 应用内通用工具。
 */
public class AppUtils extends DensityUtil {
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * dialog正在显示时将其关闭。
     */
    public static void dismissDialog(LoadingDialog loadingDialog) {
        // Safe to call with null; dismiss is only called on a dialog that is currently showing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 当前进程是否为主进程（进程名与包名相同）。
     */
    public static boolean isMainProcess(Context c) {
        // A secondary process has a name that differs from the package name, such as one with a
        // ":suffix", so it gives false here.
        return c.getPackageName().equals(DensityUtil.getCurrentProcessName(c));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 返回当前程序版本号
     */
    public static String getVersionCode(Context ctx) {
        // Stays null when the package lookup fails; otherwise the integer versionCode is turned
        // into text, e.g. 12 becomes "12".
        String versionCode = null;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            String packageName = ctx.getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 返回当前应用名称
     */
    public static String getAppName(Context ctx) {
        String name = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            ApplicationInfo ai = pi.applicationInfo;
            name = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getMetaData(Context ctx, String name) {
        // Keeps its initial value if the package lookup fails; a key missing from the manifest
        // meta-data makes getString return null.
        String metaData = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, e.getMessage());
        }
        return metaData;
    }

    public static String getIpAddress(Context c) {
        WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            int ipAddress = wifiInfo.getIpAddress();
            return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                    + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >>> 24);
        }
        return null;
    }
}
