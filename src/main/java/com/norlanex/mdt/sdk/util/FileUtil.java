package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelderix.ads.DigestUtil;

import java.io.File;

/**
 * The folder of downloaded ad files; each URL's file is named by DigestUtil.digest(url), with
 * "-preload" added when a preload nobody waits for fetched it.
 */
public final class FileUtil {

    public static File getRootFile(Context context) {
        File root = new File(context.getFilesDir(), "adt_res");
        root.mkdirs();
        return root;
    }

    /**
     * The URL's file under either name, or null when it has not been downloaded.
     */
    public static File getCacheFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(getRootFile(context), DigestUtil.digest(url));
        if (!file.exists()) {
            file = new File(getRootFile(context), DigestUtil.digest(url) + "-preload");
        }
        return file.exists() ? file : null;
    }
}
