/*
 * Coordinates resource preloading as one process-wide instance. URL sets are queued per resource
 * key, startTask hands each queue to a new ResPreloader, and the worker itself is the
 * PreloadCallback that receives each outcome. registerTask maps a key to the ResTask to notify;
 * onSuccess and onError look that task up and call onDone, while failTask calls onError and drops
 * the key's queue and task. activeCount rises for each started preload and falls in each callback,
 * which caps how many run at once. A task registered after its outcome has arrived is not told.
 */
package com.pelderix.ads;

import android.app.Application;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.util.IOUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResWorker implements PreloadCallback {
    private AtomicInteger activeCount ; //大于4说明队列还有任务未启动
    /**
     * Pending URL queues by resource key; the empty key holds URLs added through addUrls. A key
     * leaves this map once startTask hands its queue off.
     */
    private Map<String, ConcurrentLinkedQueue<URL>> queues ;
    private volatile Map<String, ResTask> tasks ;
    private static final ResWorker instance ;
    private static int guard;
    private static int counter ;

    static {
        guard = 1;
        instance = new ResWorker();
        int i = ((counter | 21) << 1) - (counter ^ 21);
        guard = i % 128;
    }
    private ResWorker() {
        this.activeCount = new AtomicInteger(0);
        this.queues = new ConcurrentHashMap<>();
        this.tasks = new HashMap<>();
    }
    public static ResWorker getInstance() {
        int i = counter + 109;
        guard = i % 128;
        ResWorker resWorker = instance;
        int i3 = ((29 | counter) << 1) - (counter ^ 29);
        guard = i3 % 128;
        return resWorker;
    }

    public void startTask() {
        int i = (guard | 105) + (guard & 105);
        counter = i % 128;
        try {
            Application application = AdFactory.getApplication();
            // Without an application context nothing is downloaded, and the queues stay pending
            // for a later call.
            if (application == null) {
                int i5 = counter + 17;
                guard = i5 % 128;
                return;
            }
            int i2 = ((guard & 45) << 1) + (45 ^ guard);
            counter = i2 % 128;
            // Removing entries from a ConcurrentHashMap while iterating its key set is allowed;
            // removed keys are not visited again.
            for (String key : this.queues.keySet()) {
                int i6 = guard + 93;
                counter = i6 % 128;
                // The network is rechecked for each key. When it is unavailable, the key being
                // visited is reported to its task, if any, with "1004", and the method returns,
                // leaving the other queues in place.
                if (!IOUtil.isNetworkUnavailable(application)) {
                    // The limit is checked before each start. Because the test is > 4, a start
                    // happens at 4 and raises the count to 5, so up to five preloads can be
                    // active. The remaining queues wait for another startTask call.
                    if (this.activeCount.get() > 4) {
                        return;
                    }
                    // remove returns null if another caller already took this key, so each queue
                    // is handed off only once.
                    ConcurrentLinkedQueue<URL> remove = this.queues.remove(key);
                    if (remove != null) {
                        // The count is raised before preload because preload may report an error
                        // at once, and onError then lowers it again.
                        this.activeCount.incrementAndGet();
                        new ResPreloader().preload(application, key, remove, this);
                    }
                } else {
                    int i3 = counter + 7;
                    guard = i3 % 128;
                    if (i3 % 2 == 0) {
                        failTask(key, "1004");
                        int i7 = 94 / 0;
                    } else {
                        failTask(key, "1004");
                    }
                    return;
                }
            }
            int i4 = guard + 61;
            counter = i4 % 128;
        } catch (Exception e) {
            Logger.log("ResWorker startTask error : ", e);
        }
    }

    /**
     * The latest registration per resKey wins: the ad loading the key now is the one told.
     */
    void registerTask(String resKey, ResTask resTask) {
        int i = counter + 9;
        guard = i % 128;
        int i2 = ((guard & 91) << 1) + (91 ^ guard);
        counter = i2 % 128;
        this.tasks.put(resKey, resTask);
        int i3 = guard + 89;
        counter = i3 % 128;
    }
    public void addUrls(Set<URL> urls) {
        int i = ((11 | guard) << 1) - (guard ^ 11);
        counter = i % 128;
        if (i % 2 == 0) {
            // URLs without a resource key go under the empty key. onSuccess and onError notify no
            // task for that key.
            enqueueUrls("", urls);
        } else {
            enqueueUrls("", urls);
            int i3 = 67 / 0;
        }
        int i2 = guard + 21;
        counter = i2 % 128;
    }
    void enqueueUrls(String resKey, Set<URL> urls) {
        int i = guard + 61;
        counter = i % 128;
        ConcurrentLinkedQueue<URL> concurrentLinkedQueue = this.queues.get(resKey);
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
            int i2 = ((guard & 125) << 1) + (125 ^ guard);
            counter = i2 % 128;
        }
        // A new queue is created only when the key has none. put is what stores a new queue; for
        // an existing queue it stores the same instance again.
        concurrentLinkedQueue.addAll(urls);
        this.queues.put(resKey, concurrentLinkedQueue);
        int i3 = ((guard & 101) << 1) + (guard ^ 101);
        counter = i3 % 128;
    }

    /**
     * Drops both the pending queue and the listener for a key; either one may be absent.
     */
    void removeTask(String resKey) {
        int i = counter + 85;
        guard = i % 128;
        if (this.queues.get(resKey) != null) {
            int i2 = counter + 97;
            guard = i2 % 128;
            this.queues.remove(resKey);
            int i3 = counter + 123;
            guard = i3 % 128;
        }
        if (this.tasks.get(resKey) != null) {
            int i4 = ((123 | guard) << 1) - (guard ^ 123);
            counter = i4 % 128;
            this.tasks.remove(resKey);
        }
        int i6 = guard;
        counter = (((i6 & 45) << 1) + (i6 ^ 45)) % 128;
    }

    /**
     * Does nothing when no task is registered for the key, so that key's pending queue then stays
     * queued.
     */
    private void failTask(String resKey, String error) {
        int i = guard + 83;
        counter = i % 128;
        if (tasks.get(resKey) != null) {
            tasks.get(resKey).onError(error);
            removeTask(resKey);
            int i3 = ((guard & 79) << 1) + (79 ^ guard);
            counter = i3 % 128;
            if (i3 % 2 != 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
        }
    }

    @Override
    public void onSuccess(String placementId) {
        int i2 = guard + 3;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            // The slot is released before the key check, so preloads under the empty key also free
            // capacity.
            activeCount.decrementAndGet();
            boolean empty = TextUtils.isEmpty(placementId);
            Object[] objArr = null;
            int length = objArr.length;
            if (empty) {
                return;
            }
        } else {
            activeCount.decrementAndGet();
            if (TextUtils.isEmpty(placementId)) {
                return;
            }
        }
        int i3 = (counter | 117) + (117 & counter);
        guard = i3 % 128;
        ResTask task = tasks.get(placementId);
        if (task != null) {
            int i5 = ((13 | counter) << 1) - (counter ^ 13);
            guard = i5 % 128;
            // The task stays registered after success; onSuccess does not remove it from tasks.
            task.onDone(true);
            int i6 = ((counter & 59) << 1) + (59 ^ counter);
            guard = i6 % 128;
        }
    }
    @Override
    public void onError(String resKey, String errorMsg) {
        Logger.log(" onTaskError  placementId is : " + resKey + " error:" + errorMsg);
        // The slot is freed for every error, including the synchronous "empty url" and "empty
        // context" errors from preload. The registered task then gets onDone(false) rather than
        // onError, and its entry is kept.
        this.activeCount.decrementAndGet();
        if (!TextUtils.isEmpty(resKey)) {
            int cnt = ((counter | 65) << 1) - (counter ^ 65);
            guard = cnt % 128;
            ResTask task = this.tasks.get(resKey);
            if (task != null) {
                int i = guard + 39;
                counter = i % 128;
                if (i % 2 != 0) {
                    task.onDone(false);
                } else {
                    task.onDone(false);
                }
                int i3 = ((guard | 33) << 1) - (guard ^ 33);
                counter = i3 % 128;
            }
        }
    }
}
