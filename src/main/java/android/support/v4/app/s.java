package android.support.v4.app;

/**
 * Package-name strings of the common module under its renamed name: each field aliases a resource of the app.
 */
public final class s {
    public static final int a = cn.com.lorravel.patient.R.string.common_package_doctor;
    public static final int b = cn.com.lorravel.patient.R.string.common_package_patient;
}
