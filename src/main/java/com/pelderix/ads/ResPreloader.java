/*
 * Hands a URL queue to a background ResPreloadTask and routes its outcome to an optional callback.
 * preload rejects a null queue with "empty url" and a null context with "empty context", reporting
 * both through notifyError on the calling thread before it returns. Otherwise the task runs
 * through LoadExecutor and later calls notifySuccess or notifyError itself. Both notify methods
 * skip the callback when it is null.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ResPreloader {
    static int sequence = 0;
    static int counter = 1;

    final void notifyError(PreloadCallback callback, String resKey, String msg) {
        int registerTask = ((sequence & 67) << 1) + (67 ^ sequence);
        counter = registerTask % 128;
        if (callback != null) {
            int onError = sequence + 101;
            counter = onError % 128;
            callback.onError(resKey, msg);
            int removeTask = sequence + 25;
            counter = removeTask % 128;
        }
        int failTask = counter + 5;
        sequence = failTask % 128;
    }

    final void notifySuccess(PreloadCallback callback, String resKey) {
        int i = ((113 | counter) << 1) - (counter ^ 113);
        sequence = i % 128;
        if (callback != null) {
            int onSuccess = counter + 81;
            sequence = onSuccess % 128;
            callback.onSuccess(resKey);
            int i1 = (sequence | 111) + (sequence & 111);
            counter = i1 % 128;
        }
        int i2 = ((sequence & 77) << 1) + (sequence ^ 77);
        counter = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 6 / 0;
        }
    }

    public void preload(Context context, String resKey, ConcurrentLinkedQueue<URL> urls, PreloadCallback callback) {
        int i = (sequence | 81) + (81 & sequence);
        counter = i % 128;
        // The queue is checked before the context, so when both are null the reported error is
        // "empty url".
        if (urls == null) {
            int i2 = sequence + 39;
            counter = i2 % 128;
            notifyError(callback, resKey, "empty url");
            return;
        }
        if (context != null) {
            // The queue instance itself is passed, so the task drains the same queue the caller
            // handed in; the outcome reaches the callback later, from the task.
            LoadExecutor.execute(new ResPreloadTask(this, urls, context, resKey, callback));
            int failTask = ((sequence & 123) << 1) + (123 ^ sequence);
            counter = failTask % 128;
            if (failTask % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            return;
        }
        int i3 = ((counter & 95) << 1) + (95 ^ counter);
        sequence = i3 % 128;
        notifyError(callback, resKey, "empty context");
        int i4 = sequence + 5;
        counter = i4 % 128;
        if (i4 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }
}
