/*
 * Whole-string pattern match, compiled on each call; null input yields false.
 */
package cn.com.lo.util;

import java.util.regex.Pattern;

/**
 * Regular-expression checks.
 */
public final class RegexUtils {

    public static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
