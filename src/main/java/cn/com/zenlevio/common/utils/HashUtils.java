/*
 * Computes h = 31*h + char over the string, the same as String.hashCode with int overflow
 * wrapping, so "ab" gives 97*31+98 = 3105.
 */
package cn.com.zenlevio.common.utils;

/**
 * 有关hash的对象
 *
 */
public final class HashUtils {
    /**
     * @see java.lang.String#hashCode()
     */
    public static int stringHash(String string) {
        int h = 0;
        int len = string.length();

        for (int i = 0; i < len; ++i) {
            h = 31 * h + string.charAt(i);
        }

        return h;
    }
}
