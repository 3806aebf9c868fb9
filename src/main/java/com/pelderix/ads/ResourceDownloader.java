package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hands a campaign's files to ResWorker.
 */
final class ResourceDownloader {

    /**
     * Downloads the files under key; task hears when they are done.
     */
    static void download(Context context, String key, List<String> urls, ResTask task) {
        AdFactory.setApplication(context);
        ResWorker worker = ResWorker.getInstance();
        worker.registerTask(key, task);
        worker.enqueueUrls(key, toUrls(urls));
        worker.startTask();
    }

    /**
     * Downloads the files into the cache; nobody waits for them.
     */
    static void download(Context context, List<String> urls) {
        AdFactory.setApplication(context);
        ResWorker worker = ResWorker.getInstance();
        worker.addUrls(toUrls(urls));
        worker.startTask();
    }

    private static Set<URL> toUrls(List<String> urls) {
        Set<URL> set = new LinkedHashSet<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            try {
                set.add(new URL(url));
            } catch (MalformedURLException e) {
                Logger.log("bad resource url " + url);
            }
        }
        return set;
    }
}
