/*
 * A ThreadPoolExecutor that keeps its own record of tasks while they execute: beforeExecute() adds
 * each task and afterExecute() removes it. shutdownNow() returns these running tasks along with
 * the not-yet-started ones the base class drains. shutdown() only clears the record before the
 * normal shutdown.
 */
package cn.com.lo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class TrackingThreadPool extends ThreadPoolExecutor {

    /**
     * Locked and then unlocked in beforeExecute(), so while another thread holds it, tasks about
     * to start wait.
     */
    private final ReentrantLock lock;
    /**
     * A concurrent queue, since every worker thread adds and removes entries here.
     */
    private final Queue<Runnable> queue;
    @SuppressWarnings("unused")
    private final Condition condition;

    public TrackingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        // With a core size of 0 and an unbounded queue, one worker runs tasks one at a time
        // whatever maximumPoolSize says, and it exits after keepAliveTime idle.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        lock = new ReentrantLock();
        condition = lock.newCondition();
        queue = new ConcurrentLinkedQueue<Runnable>();
    }

    @Override
    protected final void beforeExecute(Thread thread, Runnable runnable) {
        queue.add(runnable);
        super.beforeExecute(thread, runnable);
        // An empty lock/unlock pair: a worker about to run a task waits here while another thread
        // holds lock.
        lock.lock();
        lock.unlock();
    }

    @Override
    protected final void afterExecute(Runnable runnable, Throwable throwable) {
        // afterExecute() runs even when the task threw, so an entry is removed for each one added.
        queue.remove(runnable);
        super.afterExecute(runnable, throwable);
    }

    @Override
    public final void shutdown() {
        queue.clear();
        super.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        // Running tasks come first in the list, then the queued ones from the base class. The
        // running ones are only interrupted by super.shutdownNow(), not stopped.
        List<Runnable> res = new ArrayList<Runnable>();
        res.addAll(queue);
        queue.clear();
        res.addAll(super.shutdownNow());
        return res;
    }

}
