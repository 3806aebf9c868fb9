/*
 * Downloads a queue of resource URLs as a background runnable and reports one overall outcome to
 * its owner. run drains the shared queue with poll, skips URLs already in the resource cache, and
 * downloads the rest into the root file directory under a digest-based file name. Failed downloads
 * are counted, and at the end the owner's notifySuccess or notifyError is called with the stored
 * callback and key.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.util.FileUtil;

import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

class ResPreloadTask implements Runnable {

    final ResPreloader owner ;

    final ConcurrentLinkedQueue urls ;

    final Context context ;

    final String resKey ;

    final PreloadCallback callback ;

    private  static int sequence = 0;

    private static int counter = 1;

    ResPreloadTask(ResPreloader owner, ConcurrentLinkedQueue urls, Context context, String resKey, PreloadCallback callback) {
        this.owner = owner ;
        this.urls = urls ;
        this.context = context ;
        this.resKey = resKey ;
        this.callback = callback ;
    }
    @Override
    public void run() {
        int i = ((counter | 93) << 1) - (counter ^ 93);
        sequence = i % 128;
        // size is taken before draining, so it is the count that the failure threshold is compared
        // against; URLs added to the queue during the loop are downloaded but not counted in it.
        int size = this.urls.size();
        int i2 = 0;
        while (this.urls.size() > 0) {
            int i1 = (counter | 19) + (19 & counter);
            sequence = i1 % 128;
            URL url = (URL) this.urls.poll();
            if (!ResCache.exists(this.context, url.toString())) {
                String fileName;
                // An empty key marks a general preload (ResWorker.addUrls uses ""), and those
                // files get a "-preload" suffix, so they get a different name from keyed downloads
                // of the same URL.
                if (!TextUtils.isEmpty(this.resKey)) {
                    fileName = DigestUtil.digest(url.toString());
                    int i3 = ((sequence | 87) << 1) - (sequence ^ 87);
                    counter = i3 % 128;
                } else {
                    fileName = DigestUtil.digest(url.toString()).concat("-preload");
                }
                // A null result from download counts as a failure.
                if (ResCache.getInstance().download(url.toString(), FileUtil.getRootFile(this.context), fileName) == null) {
                    int i4 = (sequence | 55) + (sequence & 55);
                    counter = i4 % 128;
                    // counts one more failed download
                    int i6 = (i2 & 87) + (i2 | 87);
                    // (i2 & 87) + (i2 | 87) equals i2 + 87, and adding -86 the same way leaves i2
                    // + 1; for example, 2 becomes 89 and then 3.
                    i2 = (-86 & i6) + (i6 | -86);
                }
            }
            int i5 = sequence + 121;
            counter = i5 % 128;
        }
        // none or less than half of the downloads may fail
        if (i2 == 0 || i2 * 2 < size) {
            this.owner.notifySuccess(this.callback, this.resKey);
            int i6 = (sequence | 85) + (85 & sequence);
            counter = i6 % 128;
        } else {
            this.owner.notifyError(this.callback, this.resKey, "res download error");
        }
        int i7 = counter + 29;
        sequence = i7 % 128;
        if (i7 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

}
