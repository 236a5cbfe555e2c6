/*
 * One-method callback that passes a text value to whoever implements it.
 */
package cn.com.zenlevio.patient.view;

public interface SelectMenuViewListener {
    void getValue(String text);
}
