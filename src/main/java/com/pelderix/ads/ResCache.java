/*
 * A singleton whose methods keep no state. exists asks FileUtil, and download fetches a URL into a
 * ".part" file in the given folder and renames it to the final name, so a file under that name
 * appears only after a full copy.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download cache: one file per URL in FileUtil's root folder.
 */
final class ResCache {

    private static final ResCache INSTANCE = new ResCache();

    static ResCache getInstance() {
        return INSTANCE;
    }

    static boolean exists(Context context, String url) {
        return FileUtil.getCacheFile(context, url) != null;
    }

    /**
     * Downloads url to dir/name. The file, or null when the download failed.
     */
    File download(String url, File dir, String name) {
        HttpURLConnection connection = null;
        // Created before the try block so the catch can delete it.
        File part = new File(dir, name + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            // Only 200 is accepted. Codes such as 206 or 304 return null and write no file.
            if (connection.getResponseCode() != 200) {
                Logger.log("download " + url + ": " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                IOUtil.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            File file = new File(dir, name);
            // When the rename fails, the result is null even though the bytes were copied.
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            Logger.log("download " + url + " error", e);
            // Deletes a partly written file after an exception, for example one thrown during the
            // copy.
            part.delete();
            return null;
        } finally {
            // This also runs on the return for a non-200 code.
            IOUtil.close(connection);
        }
    }
}
