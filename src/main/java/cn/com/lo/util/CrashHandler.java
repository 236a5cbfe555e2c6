/*
 * Sets a process-wide default uncaught-exception handler. It logs the crash and reports it to a
 * callback on a new thread with its own Looper. It then holds the crashing thread for a set time
 * before a second callback. Nothing happens until install() runs, and a later call replaces the
 * handler, delay and callback.
 */
package cn.com.lo.util;

import android.os.Looper;
import android.os.SystemClock;

/**
 * 全局异常捕获
 */
public final class CrashHandler {

    private final String tag;

    public CrashHandler(String tag) {
        this.tag = tag;
    }

    /**
     * Milliseconds the crashing thread sleeps before onAfterCrash(), taken from keepTimeOnCrash.
     */
    long restartDelay;
    CrashCallback callback;

    public final void install(long keepTimeOnCrash, CrashCallback callback) {
        this.restartDelay = keepTimeOnCrash;
        this.callback = callback;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, final Throwable throwable) {
                Logger.error(CrashHandler.class.getSimpleName(), "mTag = " + tag + ", thread = " + thread, throwable);
                new Thread() {
                    @Override
                    public final void run() {
                        // The new thread gets a Looper so onCrash() can use Android APIs that need
                        // one. Looper.loop() then keeps this thread running after onCrash()
                        // returns.
                        Looper.prepare();
                        if (CrashHandler.this.callback != null) {
                            CrashHandler.this.callback.onCrash(throwable);
                        }
                        Looper.loop();
                    } }.start();
                // The crashing thread waits here, giving onCrash() that long before
                // onAfterCrash(). The callback field is read again, so a null callback just skips
                // both calls.
                SystemClock.sleep(restartDelay);
                if (CrashHandler.this.callback != null) {
                    CrashHandler.this.callback.onAfterCrash();
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    public static interface CrashCallback {

        void onCrash(Throwable exception);

        void onAfterCrash();

    }

}
