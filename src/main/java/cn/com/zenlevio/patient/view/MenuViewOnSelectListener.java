/*
 * Receives the menu entry a user picks in either drop-down fragment.
 */
package cn.com.zenlevio.patient.view;

public interface MenuViewOnSelectListener {
    void getValue(MenuItem menuItem);
}
