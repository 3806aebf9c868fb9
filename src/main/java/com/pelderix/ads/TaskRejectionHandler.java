/*
 * Used by LoadExecutor's pool: a rejected task is logged and dropped instead of raising
 * RejectedExecutionException.
 */
package com.pelderix.ads;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRejectionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Logger.log("execute rejected");
    }
}
