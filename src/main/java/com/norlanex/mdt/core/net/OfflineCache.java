package com.norlanex.mdt.core.net;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;

/**
 * What this component has recorded and fetched, kept while the process lives: the names it has
 * recorded, the records being sent, and the local file of each fetched URL.
 */
final class OfflineCache {

    private static final Collection<String> processing = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, String> files = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Collection<String> names = Collections.synchronizedSet(new HashSet<String>());

    private ScheduledExecutorService scheduler;
    private int runningRequests;

    /**
     * Starts the worker that this cache's tasks run on.
     */
    synchronized void startScheduler(Context context) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
    }

    static void recordName(Context context, String name) {
        names.add(name);
    }

    static Collection<String> getProcessing() {
        return processing;
    }

    /**
     * A file name for a URL, the same for the same URL.
     */
    static String generateName(String url) {
        return Integer.toHexString(url.hashCode()) + "_" + url.length();
    }

    static void cacheUrl(OfflineCache cache, Context context, String key, String fileName, String requestId) {
        files.put(key, new File(context.getCacheDir(), fileName).getAbsolutePath());
        synchronized (cache) {
            cache.runningRequests++;
        }
    }

    static void removeRunningRequest(OfflineCache cache, Context context) {
        synchronized (cache) {
            if (cache.runningRequests > 0) {
                cache.runningRequests--;
            }
        }
    }
}
