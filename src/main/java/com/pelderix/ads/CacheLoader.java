/*
 * Fetches a URL's bytes, serving a cached file when ResCache reports one and otherwise handing a
 * DownloadTask to LoadExecutor. A cache hit calls the callback on the caller's thread before load
 * returns, while a download reports through the same callback from DownloadTask.run.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.shell.LoadExecutor;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.IOUtil;

public class CacheLoader {

    private static final CacheLoader INSTANCE = new CacheLoader();

    public static CacheLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, CacheLoadCallback callback) {

        byte[] bytes = null;

        // read from cache
        if ((bytes = readCache(context, url)) != null) {
            if (callback != null) {
                callback.onLoaded(bytes);
            }
            return;
        }

        try {

            // execute download task
            executeDownload(context, url, callback);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailed(e.getMessage());
            }
            Logger.log("load Bitmap error", e);
        }


    }

    private void executeDownload(Context context, String url, CacheLoadCallback callback) {

        DownloadTask task = new DownloadTask(this, url, context, callback);
        try {
            LoadExecutor.execute(task);

        } catch (Exception e) {
            Logger.log("load execute error " + e.toString());
            if (callback != null) {
                callback.onFailed("execute error");
            }
        }
    }

    private byte[] readCache(Context context, String url) {

        byte[] bytes = null;

        // A file that exists but reads back as null counts as a miss, so load falls through to a
        // download.
        if (ResCache.exists(context, url)
                && (bytes = IOUtil.toBytes(FileUtil.getCacheFile(context, url))) != null) {
            return bytes;
        }

        return null;
    }
}
