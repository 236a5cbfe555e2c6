package android.support.v4.app;

/**
 * Strings of the common module under its renamed name: each field aliases a resource of the app.
 */
public final class r {
    public static final int f = cn.com.lorravel.patient.R.string.cancel;
    public static final int g = cn.com.lorravel.patient.R.string.common_package_patient;
    public static final int h = cn.com.lorravel.patient.R.string.common_crash_toast;
    public static final int i = cn.com.lorravel.patient.R.string.common_network_unavailable;
    public static final int j = cn.com.lorravel.patient.R.string.common_edition_liver;
    public static final int k = cn.com.lorravel.patient.R.string.common_admin_name_liver;
    public static final int l = cn.com.lorravel.patient.R.string.common_admin_name;
    public static final int n = cn.com.lorravel.patient.R.string.common_conflict_ok;
    public static final int o = cn.com.lorravel.patient.R.string.common_package_doctor;
    public static final int s = cn.com.lorravel.patient.R.string.common_select_contact_title;
    public static final int t = cn.com.lorravel.patient.R.string.text_unfilled;
    public static final int u = cn.com.lorravel.patient.R.string.common_login_title;
    /** Confirm label, used as text (not as a resource id). */
    public static final String r = "确定";
}
