/*
 * Runnable that downloads a URL through ResCache into the directory from FileUtil.getRootFile,
 * naming the file by a digest of the URL, then passes the file's bytes or an error message to the
 * callback.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.File;

class DownloadTask implements Runnable {

    final String url;
    final Context context;
    final CacheLoadCallback callback;
    final CacheLoader owner;

    DownloadTask(CacheLoader owner, String url, Context context, CacheLoadCallback callback) {

        this.owner = owner;
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {


        try {

            File file = ResCache.getInstance().download(url, FileUtil.getRootFile(context),
                    DigestUtil.digest(url));

            if (callback != null) {

                // A null file from download is treated as a failed response.
                if (file != null) {
                    callback.onLoaded(IOUtil.toBytes(file));
                } else {
                    callback.onFailed("download img response error");
                }
            }
        } catch (Exception e) {

            // Any Exception ends here, including one thrown by onLoaded itself, so a callback can
            // receive onLoaded followed by onFailed.
            Logger.log("cl " + e.toString());
            if (callback != null) {

                callback.onFailed(String.format("response error %s", e.toString()));
            }
        }
    }
}
