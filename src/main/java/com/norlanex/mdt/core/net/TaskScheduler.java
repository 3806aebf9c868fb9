/*
 * Keeps one shared scheduled executor for the package, built at class load. It offers one-shot,
 * fixed-delay and immediate submission on that executor. Refused tasks go to a CacheStore handler.
 */
package com.norlanex.mdt.core.net;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskScheduler {

    // Runs the command once after a delay of 5 of the given unit.
    public static ScheduledFuture schedule(Runnable command, TimeUnit unit) {
        return executor.schedule(command, 5L, unit);
    }

    public static ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    private static final ScheduledThreadPoolExecutor executor;

    static {
        // Three core threads; a ScheduledThreadPoolExecutor queues work without bound and so does
        // not grow past its core size.
        executor = new ScheduledThreadPoolExecutor(3);
        executor.setKeepAliveTime(60L, TimeUnit.SECONDS);
        executor.setMaximumPoolSize(30);
        // Called whenever the executor refuses a task, for example after shutdown.
        executor.setRejectedExecutionHandler(new CacheStore());
    }

}
