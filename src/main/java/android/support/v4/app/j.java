/*
 * Declares twenty-six int constants, each holding the id of one layout in the app's R class under
 * a one- or two-letter field name. Nothing is computed; the class only gives each layout a second
 * name to be referenced by.
 */
package android.support.v4.app;

/**
 * Layouts of the common module under its renamed name: each field aliases a resource of the app.
 */
public final class j {
    /**
     * Every field is a layout resource id, so it fits calls that take one, such as
     * LayoutInflater.inflate or Activity.setContentView; renaming or removing the R entry stops
     * this class from compiling.
     */
    public static final int A = cn.com.lorravel.patient.R.layout.common_alert_dialog_item;
    public static final int B = cn.com.lorravel.patient.R.layout.common_checkable_item;
    public static final int D = cn.com.lorravel.patient.R.layout.common_advisory_body;
    public static final int E = cn.com.lorravel.patient.R.layout.common_contact_body;
    public static final int F = cn.com.lorravel.patient.R.layout.common_contact_header;
    public static final int K = cn.com.lorravel.patient.R.layout.common_member_cell;
    public static final int L = cn.com.lorravel.patient.R.layout.common_group_list_item;
    public static final int M = cn.com.lorravel.patient.R.layout.common_browse_image_page;
    public static final int O = cn.com.lorravel.patient.R.layout.common_type_grid_cell;
    public static final int P = cn.com.lorravel.patient.R.layout.common_popup_dialog;
    /**
     * Under the language's obscuring rule, a field named R would win over the type R for a simple
     * name in an expression, so every initializer spells the app's R class with its full package
     * name.
     */
    public static final int R = cn.com.lorravel.patient.R.layout.common_select_contact_item;
    public static final int S = cn.com.lorravel.patient.R.layout.common_title_right_view;
    public static final int i = cn.com.lorravel.patient.R.layout.common_barcode_info;
    public static final int j = cn.com.lorravel.patient.R.layout.common_base_frame;
    public static final int k = cn.com.lorravel.patient.R.layout.common_browse_image;
    public static final int m = cn.com.lorravel.patient.R.layout.common_group_details;
    public static final int n = cn.com.lorravel.patient.R.layout.common_group_list;
    public static final int o = cn.com.lorravel.patient.R.layout.common_guide;
    public static final int p = cn.com.lorravel.patient.R.layout.common_main;
    public static final int r = cn.com.lorravel.patient.R.layout.common_select_contact;
    public static final int u = cn.com.lorravel.patient.R.layout.common_contact_list;
    public static final int v = cn.com.lorravel.patient.R.layout.common_advisory_item;
    public static final int w = cn.com.lorravel.patient.R.layout.common_case_history_item;
    public static final int x = cn.com.lorravel.patient.R.layout.common_image_cell;
    public static final int y = cn.com.lorravel.patient.R.layout.common_contact_item;
    public static final int z = cn.com.lorravel.patient.R.layout.common_alert_dialog;
}
