/*
 * Moves bytes between two streams through GZIP in either direction, sharing one 4 KB copy loop.
 */
package android.support.v4.app;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP codec of the request and response bodies.
 */
public final class g {

    /**
     * Writes the GZIP trailer and flushes, but leaves os open for the caller to close.
     */
    public static void compress(InputStream is, OutputStream os) throws Exception {
        GZIPOutputStream gos = new GZIPOutputStream(os);
        copy(is, gos);
        gos.finish();
        gos.flush();
    }

    /**
     * Closing gis also closes is, even when copying fails; os stays open.
     */
    public static void decompress(InputStream is, OutputStream os) throws Exception {
        GZIPInputStream gis = new GZIPInputStream(is);
        try {
            copy(gis, os);
        } finally {
            gis.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
