/*
 * Gathers eighteen int constants in the nested class b, each copied from one entry of the app's R
 * class: two bools, one colour, thirteen drawables and two styles. Each field only mirrors an id
 * and adds no lookup of its own.
 */
package android.support.v4.app;

/**
 * Bools, colour, styles and drawables of the common module under its renamed name: each field aliases a resource of the app.
 */
public final class e {
    public static final class b {
        public static final int I = cn.com.lorravel.patient.R.bool.common_debug_mode;
        public static final int J = cn.com.lorravel.patient.R.bool.common_region_enabled;
        public static final int W = cn.com.lorravel.patient.R.color.blue;
        public static final int aT = cn.com.lorravel.patient.R.drawable.common_notice_avatar;
        public static final int aU = cn.com.lorravel.patient.R.drawable.icon_addpic_unfocused;
        public static final int aW = cn.com.lorravel.patient.R.drawable.common_dialog_item_bg;
        public static final int aX = cn.com.lorravel.patient.R.drawable.liver_little_helper;
        public static final int aY = cn.com.lorravel.patient.R.drawable.button_bg_blue;
        public static final int aZ = cn.com.lorravel.patient.R.drawable.button_bg_gray;
        public static final int ae = cn.com.lorravel.patient.R.drawable.common_title_more;
        public static final int ah = cn.com.lorravel.patient.R.drawable.common_admin_avatar;
        public static final int ai = cn.com.lorravel.patient.R.drawable.default_avatar;
        public static final int bf = cn.com.lorravel.patient.R.drawable.common_guide_dot_current;
        public static final int bg = cn.com.lorravel.patient.R.drawable.common_guide_dot;
        public static final int bk = cn.com.lorravel.patient.R.drawable.common_add_number_icon;
        public static final int bl = cn.com.lorravel.patient.R.drawable.common_member_delete;
        public static final int bt = cn.com.lorravel.patient.R.style.MyDialog;
        public static final int bw = cn.com.lorravel.patient.R.style.common_popup_animation;
    }
}
