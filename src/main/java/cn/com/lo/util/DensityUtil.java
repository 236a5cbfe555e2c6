/*
 * Collects unrelated static helpers over Android system services: intent dumps, process name and
 * device id, external-storage checks, the soft keyboard, connectivity, launching the dialer,
 * browser and settings, notifications, and wiping preferences and cache. No state is kept; several
 * public methods only delegate to another, so the behaviour lives in isSdcardMounted,
 * hasEnoughSpace, intentToString and openUrl.
 */
package cn.com.lo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Device, storage, network and intent helpers.
 */
public class DensityUtil {

    /** Free space needed on external storage, in bytes. */
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        // Starts from Intent.toString and appends each extra as key=value; the last entry keeps
        // its trailing ", " before the closing brace, e.g. " extras={id=3, }".
        StringBuilder sb = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            sb.append(" extras={");
            for (String key : extras.keySet()) {
                sb.append(key).append('=').append(extras.get(key)).append(", ");
            }
            sb.append('}');
        }
        return sb.toString();
    }

    public static String describeIntent(Intent intent) {
        return intentToString(intent);
    }

    public static String dumpIntent(Intent intent) {
        return intentToString(intent);
    }

    /**
     * Scans running processes for this pid; when the list is null or lacks it, falls back to
     * Application.getProcessName, which exists only from API 28.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return Application.getProcessName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True only for the read-write mounted state; a read-only mount counts as unavailable.
     */
    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() {
        return isSdcardMounted();
    }

    public static boolean isSdCardAvailable() {
        return isSdcardMounted();
    }

    public static boolean isSdcardAvailable() {
        return isSdcardMounted();
    }

    public static boolean isStorageAvailable() {
        return isSdcardMounted();
    }

    public static boolean hasEnoughSpace() {
        File dir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(dir.getPath());
        // Strictly more than 10 MiB (10,485,760 bytes) must be free; exactly that amount returns
        // false.
        return stat.getAvailableBytes() > MIN_FREE_SPACE;
    }

    public static boolean isSdcardSpaceEnough() {
        return hasEnoughSpace();
    }

    public static void hideKeyboard(Activity activity, View view) {
        // Takes the window token from, in order, the given view, the focused view, then the decor
        // view, so a null view with nothing focused still works.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void callNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // ACTION_DIAL only opens the dialer with the number filled in, needing no call permission;
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The browser downloads the package. */
    public static void downloadApk(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void downloadUpdate(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void dismissLoading(Dialog dialog) {
        // Accepts null and skips dialogs already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Back in the foreground: the app's notifications are cleared. */
    public static void onActivityResume(Activity activity) {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // cancelAll removes every notification this app posted, not only those from the
            // resumed activity.
            nm.cancelAll();
        }
    }

    /** Clears the app's preferences and cache. */
    public static void clearAppData(Context context) {
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] names = prefsDir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".xml")) {
                    // Strips ".xml" to get the preference name, e.g. "login.xml" becomes "login";
                    // commit clears synchronously, and the emptied files stay in place.
                    SharedPreferences prefs = context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE);
                    prefs.edit().clear().commit();
                }
            }
        }
        // Empties the cache directory but keeps the directory itself.
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Recurses first so a directory is emptied before its own delete, which fails on a
                // non-empty directory; for a plain file listFiles returns null and the recursion
                // stops.
                delete(f);
                f.delete();
            }
        }
    }
}
