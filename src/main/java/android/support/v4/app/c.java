package android.support.v4.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.com.lorravel.patient.R;

/**
 * Strings and an animation of the common module under its renamed name (each field aliases a
 * resource of the app), and the module's static helpers (files, toasts, dates, network).
 */
public final class c {
    public static final int aW = R.anim.alpha_out;
    public static final int aX = R.string.common_msg_file;
    public static final int aY = R.string.common_msg_location_sent;
    public static final int aZ = R.string.common_msg_location_recv;
    public static final int ba = R.string.common_msg_picture;
    public static final int bb = R.string.common_msg_video;
    public static final int bc = R.string.common_msg_voice;
    public static final int bd = R.string.common_msg_voice_call;

    private static final String DAY = "yyyy-MM-dd";

    private static Context context;

    /** Liver edition. */
    public static boolean e() {
        return true;
    }

    public static boolean d() {
        return !e();
    }

    /** Keeps the application context. */
    public static void b(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Toast a(Context ctx, CharSequence text, int duration) {
        return Toast.makeText(ctx, text, duration);
    }

    /** A byte count for logs, e.g. "1.5KB". */
    public static String a(int length) {
        if (length < 1024) {
            return length + "B";
        }
        if (length < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", length / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", length / (1024f * 1024f));
    }

    /** Writes text to a file (UTF-8), appending or replacing. */
    public static void a(File file, String text, boolean append) {
        b(file);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            w.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads a whole file; null when it can't be read. */
    public static byte[] a(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Makes the parent directories of an output file and the file itself. */
    public static void b(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** File name extension without the dot, or "" when there is none. */
    public static String a(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** Chat timestamp: time today, "昨天 HH:mm" yesterday, else the date. */
    public static String a(Date date) {
        long time = date.getTime();
        if (DateUtils.isToday(time)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Thumbnail path beside an image: "th" + its file name. */
    public static String d(String imagePath) {
        File image = new File(imagePath);
        return new File(image.getParentFile(), "th" + image.getName()).getPath();
    }

    /** Network connected. */
    public static boolean c(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Connected over Wi-Fi. */
    public static boolean e(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Today, "yyyy-MM-dd". */
    public static String f() {
        return format(Calendar.getInstance());
    }

    /** Today, "yyyy-MM-dd". */
    public static String g() {
        return f();
    }

    /** Parses "yyyy-MM-dd"; null when it doesn't parse. */
    public static Date b(String date) {
        try {
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day of the week (Monday..Sunday) holding date; day "1".."6" = Monday..Saturday, "0" = Sunday. */
    public static String b(String date, String day) {
        return format(weekDay(date, (Integer.parseInt(day) + 6) % 7, 0));
    }

    /** Same day as b(date, day), for labels. */
    public static String c(String date, String day) {
        return b(date, day);
    }

    /** Next week's day; "0".."6" = Monday..Sunday. */
    public static String c(String day) {
        return format(weekDay(f(), Integer.parseInt(day), 1));
    }

    /** Next week's Monday. */
    public static String i() {
        return c("0");
    }

    /** Monday-based day offset (0..6) in the week of date, plus weeks. */
    private static Calendar weekDay(String date, int offset, int weeks) {
        Calendar cal = Calendar.getInstance();
        Date d = b(date);
        if (d != null) {
            cal.setTime(d);
        }
        int fromMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, offset - fromMonday + 7 * weeks);
        return cal;
    }

    private static String format(Calendar cal) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(cal.getTime());
    }
}
