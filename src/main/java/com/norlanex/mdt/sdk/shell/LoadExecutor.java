/*
 * Shares one static scheduled pool across all callers: each static method hands its task straight
 * to that pool, which the static initializer builds with three core threads and a handler that
 * logs rejected tasks instead of throwing.
 */
package com.norlanex.mdt.sdk.shell;

import com.pelderix.ads.TaskRejectionHandler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class LoadExecutor {
    private static final ScheduledThreadPoolExecutor executor;

    /**
     * Repeats the task with the given gap measured from the end of one run to the start of the
     * next.
     */
    public static ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long interval, TimeUnit unit) {
        return executor.scheduleWithFixedDelay(task, initialDelay, interval, unit);
    }

    /**
     * Runs the task once, after the delay.
     */
    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return executor.schedule(task, delay, unit);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    static {
        executor = new ScheduledThreadPoolExecutor(3);
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        executor.setMaximumPoolSize(30);
        executor.setRejectedExecutionHandler(new TaskRejectionHandler());
    }
}
