/*
 * Creates threads named "PriorityThreadFactory-<prefix>-<n>", with n counting from 0 for each
 * factory. Each thread's Android priority is set when it starts running.
 */
package cn.com.lo.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityThreadFactory implements ThreadFactory {

    private final int priority;
    private final String namePrefix;
    private final AtomicInteger threadCount = new AtomicInteger();

    public PriorityThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        // The one-argument constructor defaults to priority 3, but two prefixes override it in
        // newThread().
        this.priority = 3;
    }

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, "PriorityThreadFactory-" + namePrefix + "-" + threadCount.getAndIncrement()) {
            @Override
            public final void run() {
                // Priority is set inside run() because Process.setThreadPriority(int) applies to
                // the calling thread. The "ExecutorSocketRequest" and "ExecutorUpload" prefixes
                // ignore the priority field. For example, Uploader's pool is built with the
                // default 3 yet runs at THREAD_PRIORITY_DEFAULT.
                if ("ExecutorSocketRequest".equals(namePrefix)) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                } else if ("ExecutorUpload".equals(namePrefix)) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                } else {
                    Process.setThreadPriority(priority);
                }
                super.run();
            }
        };
        return t;
    }

}
