package com.pelderix.ads;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskScheduler {
    private static final ScheduledThreadPoolExecutor executor;

    /**
     * With a fixed delay, each run starts the given interval after the previous run ends.
     */
    public static ScheduledFuture<?> scheduleRepeating(Runnable task, long initialDelay, long interval, TimeUnit unit) {
        return executor.scheduleWithFixedDelay(task, initialDelay, interval, unit);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    static {
        // The pool has three core threads. Tasks the pool rejects go to TaskRejectionHandler.
        executor = new ScheduledThreadPoolExecutor(3);
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        executor.setMaximumPoolSize(30);
        executor.setRejectedExecutionHandler(new TaskRejectionHandler());
    }
}
