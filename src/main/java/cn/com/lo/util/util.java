package cn.com.lo.util;

/**
 * Small text checks.
 */
public final class util {

    /** True when the text is one or more decimal digits. */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
