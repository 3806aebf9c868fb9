/*
 * Small I/O helpers: reading a whole file, checking connectivity, disconnecting a connection and
 * copying streams. toBytes is built on copy.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class IOUtil {

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] toBytes(File file) {
        // A null file gives null, the same as a file that cannot be read.
        if (file == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                // Closes the file even when copy fails; the IOException then becomes a null
                // result.
                in.close();
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network that is not yet connected all
        // count as unavailable.
        return info == null || !info.isConnected();
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks and stops when read returns zero bytes or fewer; neither stream is
        // closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
