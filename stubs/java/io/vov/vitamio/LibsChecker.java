/*
 * Stand-in for Vitamio's LibsChecker (the Vitamio video SDK is not served by any registry).
 * The stand-in plays through Android's own media classes, so there are no native libraries to
 * check and the answer is always "ready".
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
