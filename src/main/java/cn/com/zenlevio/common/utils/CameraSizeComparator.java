/*
 * Orders Camera.Size objects by height, then by width, both ascending, so sorting a list of sizes
 * runs from smallest height upward.
 */
package cn.com.zenlevio.common.utils;

import android.hardware.Camera;

import java.util.Comparator;

public final class CameraSizeComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        Camera.Size sa = (Camera.Size) a;
        Camera.Size sb = (Camera.Size) b;
        if (sa.height == sb.height) {
            return sa.width - sb.width;
        }
        return sa.height - sb.height;
    }

}
