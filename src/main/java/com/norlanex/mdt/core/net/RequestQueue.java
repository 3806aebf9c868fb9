/*
 * Process-wide queue of pending UrlConfig requests that limits how many load at once. enqueue only
 * adds to a ConcurrentLinkedQueue; drainQueue polls requests and starts a RedirectFollower for
 * each, passing this object as its LoadListener. onResponse and onFailure lower the active count
 * again, and onResponse may rewrite a request and schedule it back through DelayedSendTask.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue implements LoadListener {
    private static int stateIndex = 0;
    private static int stateValue = 1;
    private static char[] chars = new char[0];
    private static long seed = -2351120679536053001L;
    /**
     * Single instance created when the class loads; the private constructor keeps others from
     * being made, and getInstance returns this one.
     */
    private static RequestQueue instance = new RequestQueue();
    /**
     * Counts followers started by drainQueue that have not yet called back through onResponse or
     * onFailure; drainQueue reads it to cap how many run together.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    private final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    /**
     * Captured once at construction; drainQueue asks it for the Context on every run.
     */
    private RemoteConfigManager config = RemoteConfigManager.getInstance();

    static {
        int i = stateValue;
        // Equals stateValue + 119, so the starting value 1 gives 120, and stateIndex begins at
        // 120.
        int y = ((i | 119) << 1) - (i ^ 119);
        stateIndex = y % 128;
        int modulus = y % 2;
    }

    public static RequestQueue getInstance() {
        int i = stateIndex;
        int y = ((i | 67) << 1) - (i ^ 67);
        stateValue = y % 128;
        int modulus = y % 2;
        return instance;
    }

    private RequestQueue() {
    }

    // Decodes a string from the character table, starting at the given offset
    private static String decode(int start, char key, int length) {
        char[] result = new char[length];
        int i = stateIndex + 55;
        stateValue = i % 128;
        int modulus = i % 2;
        int index = 0;
        while (index < length) {
            int i2 = stateValue + 37;
            stateIndex = i2 % 128;
            int modulus2 = i2 % 2;
            result[index] = (char) (chars[start + index] ^ index * seed ^ key);
            index++;
            int i3 = stateIndex + 85;
            stateValue = i3 % 128;
            int modulus3 = i3 % 2;
        }
        String s = new String(result);
        int i4 = stateIndex + 109;
        stateValue = i4 % 128;
        int modulus4 = i4 % 2;
        return s;
    }

    final int queueSize() {
        int i = stateValue;
        int y = i & 35;
        int z = (i & 35) | (i ^ 35);
        int y2 = (z | y) + (y & z);
        stateIndex = y2 % 128;
        // ConcurrentLinkedQueue.size walks the whole queue, so the result is a snapshot that other
        // threads may change right after.
        int size = this.queue.size();
        if (y2 % 2 != 0) {
            // Invoked on null, so this always throws a NullPointerException
            ((RequestQueue) null).superHashCode();
        }
        int i2 = stateIndex;
        int y3 = ((i2 & 56) << 1) + (i2 ^ 56);
        int y4 = ((y3 | 0xffffffff) << 1) - ~y3;
        stateValue = y4 % 128;
        int modulus = y4 % 2;
        return size;
    }

    @Override
    public final void onResponse(Context context, UrlConfig request, RedirectFollower follower) {
        int x = stateValue;
        int y = x & 11;
        int z = x | 11;
        int y2 = (z | y) + (y & z);
        stateIndex = y2 % 128;
        if (y2 % 2 != 0) {
            String tag = decode(112, (char) 0, 4).intern();
            decode(4, (char) 9402, 92).intern();
            Logger.log(tag);
        } else {
            String tag = decode(21, (char) 0, 2).intern();
            decode(23, (char) 9402, 13).intern();
            Logger.log(tag);
        }
        // Lowered before any branch, so the slot frees even when the request is not requeued; this
        // method does not start the next request itself.
        this.activeCount.decrementAndGet();
        // True for timeout 1 or 2; the comparison with 2 runs only when the first one fails.
        boolean logRetry = request.getTimeout() == 1;
        if (!logRetry) {
            int i = stateIndex;
            int y3 = (((i ^ 53) | (i & 53)) << 1) - (((~i) & 53) | (i & ~53));
            stateValue = y3 % 128;
            int modulus = y3 % 2;
            logRetry = request.getTimeout() == 2;
        }
        if (logRetry) {
            String tag = decode(21, (char) 0, 2).intern();
            decode(36, (char) 15421, 11).intern();
            Logger.log(tag);
            int i = stateIndex;
            int y4 = ((i | 120) << 1) - (i ^ 120) - 1;
            stateValue = y4 % 128;
            int modulus = y4 % 2;
        }
        if (request.getTimeout() == 2) {
            // Rewrite the request and hand it back to the queue through the scheduler
            String tag = decode(21, (char) 0, 2).intern();
            decode(47, (char) 1046, 8).intern();
            Logger.log(tag);
            request.setTitle(request.getTitle().replace(decode(55, (char) 0, 9).intern(), decode(64, (char) 17845, 7).intern()));
            // With the timeout reset to 0, a later response for this request takes neither the
            // logging branch nor this requeue branch.
            request.setTimeout(0);
            // The task only enqueues; the request then waits in the queue until drainQueue runs
            // again.
            TaskScheduler.schedule(new DelayedSendTask(this, request), TimeUnit.SECONDS);
            int i = stateIndex;
            int y5 = ((i | 102) << 1) - (i ^ 102);
            int y6 = ((y5 & ~0) << 1) + ~y5;
            stateValue = y6 % 128;
            int modulus = y6 % 2;
        }
        int i = stateIndex + 99;
        stateValue = i % 128;
        int modulus = i % 2;
    }

    @Override
    public final void onFailure(Context context, Exception e) {
        int i = stateIndex;
        int y = ~(i & 109) & (i | 109);
        int y2 = (i & 109) << 1;
        int x = ((y | y2) << 1) - (y2 ^ y);
        stateValue = x % 128;
        int modulus = x % 2;
        // A failed load frees its slot the same way a response does, but the request is not
        // requeued and the exception is not passed on.
        this.activeCount.decrementAndGet();
        int i2 = stateIndex + 53 - 1 - 1;
        stateValue = i2 % 128;
        int modulus2 = i2 % 2;
    }

    /**
     * Adds the task without starting it; the queue is unbounded, and ConcurrentLinkedQueue throws
     * NullPointerException for a null element.
     */
    final void enqueue(UrlConfig task) {
        int x = stateValue;
        int y = ((x | 31) << 1) - (x ^ 31);
        stateIndex = y % 128;
        int modulus = y % 2;
        this.queue.add(task);
        int i = stateIndex;
        int y2 = i & 85;
        int y3 = (i & 85) | (i ^ 85);
        int z = ((y2 | y3) << 1) - (y3 ^ y2);
        stateValue = z % 128;
        int modulus2 = z % 2;
    }

    final void drainQueue() {
        Context context;
        int x = stateValue;
        int x3 = (x & 89) - ~((x & 89) | (x ^ 89)) - 1;
        stateIndex = x3 % 128;
        int modulus = x3 % 2;
        try {
            context = this.config.getContext();
        } catch (Exception e) {
            decode(0, (char) 0, 21).intern();
            Logger.logError();
            return;
        }
        // With no Context, queued requests stay where they are until a later call finds one.
        if (context == null) {
            int x4 = stateIndex;
            int y = ((x4 ^ 25) | (x4 & 25)) << 1;
            int y2 = ((~x4) & 25) | (x4 & ~25);
            int y3 = ((-y2) | y) + ((-y2) & y);
            stateValue = y3 % 128;
            if (y3 % 2 == 0) {
                // Invoked on null, so this always throws a NullPointerException
                ((RequestQueue) null).superHashCode();
            }
            return;
        }
        try {
            // Start loaders until more than two are active, the device is offline or the queue is empty
            while (true) {
                // Starting from 1 active, this loop starts two followers (count 2, then 3), and
                // the next pass returns.
                if (this.activeCount.get() > 2) {
                    int x8 = stateIndex;
                    int y4 = ((x8 ^ 13) | (x8 & 13)) << 1;
                    int y5 = ((~x8) & 13) | (x8 & ~13);
                    int z = (((-y5) & y4) << 1) + ((-y5) ^ y4);
                    stateValue = z % 128;
                    return;
                }
                // Checked before polling, so an offline device leaves the next request in the
                // queue rather than dropping it.
                if (ConnectivityChecker.isNetworkUnavailable(context)) {
                    int x5 = stateIndex;
                    int y6 = ((x5 & 5) << 1) + (x5 ^ 5);
                    stateValue = y6 % 128;
                    return;
                }
                UrlConfig task = (UrlConfig) this.queue.poll();
                if (task == null) {
                    int x6 = stateIndex;
                    int y7 = x6 & 99;
                    int z2 = -(x6 | 99);
                    int y8 = ((-z2) | y7) + ((-z2) & y7);
                    stateValue = y8 % 128;
                    return;
                }
                // Raised before start, so the count already covers this load if its callback runs
                // at once on another thread.
                this.activeCount.incrementAndGet();
                // The follower gets this queue as its listener, which is how onResponse or
                // onFailure is called for it.
                RedirectFollower follower = new RedirectFollower(context, this);
                follower.setRequest(task);
                follower.start();
                int x7 = stateValue;
                int y9 = x7 & 35;
                int z3 = -(x7 | 35);
                int y10 = (((-z3) | y9) << 1) - ((-z3) ^ y9);
                stateIndex = y10 % 128;
            }
        } catch (Exception e) {
            decode(0, (char) 0, 21).intern();
            Logger.logError();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
