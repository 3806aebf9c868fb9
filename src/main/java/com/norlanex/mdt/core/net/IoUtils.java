/*
 * Stream and connection helpers. copy pumps an input stream into an output stream in 10333-byte
 * chunks, and saveToFile uses it to write a stream into a file. closeQuietly and disconnect
 * release a resource, printing any exception instead of throwing it. No helper closes the input
 * stream it is given.
 */
package com.norlanex.mdt.core.net;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class IoUtils {
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[10333];
        int read;
        // Writes only the count just read, since a read may fill part of the buffer; -1 marks end
        // of stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Flushes but leaves out open; closing it is the caller's job.
        out.flush();
    }

    public static void closeQuietly(/*@Nullable*/ Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveToFile(InputStream in, File f) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            copy(in, fos);
        } catch (Exception e) {
            new StringBuilder().append(decipher("").intern()).append(e.toString());
            Logger.log();
        } finally {
            // fos stays null when the FileOutputStream constructor threw, leaving nothing to
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void disconnect(/*@Nullable*/ HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Decodes the text two chars at a time; the first decoded char holds the result length.
    private static String decipher(String t) {
        char[] z = t.toCharArray(), zz = new char[z.length];
        char[] xx = new char[2];
        // Reads chars in pairs, so t needs an even length; each pair goes through
        // CipherUtil.scramble with the four key chars.
        for (int cur = 0; cur < z.length; cur += 2) {
            xx[0] = z[cur];
            xx[1] = z[cur + 1];
            CipherUtil.scramble(xx, keyOffset, keyShift, keyCol, keyMul);
            zz[cur] = xx[0];
            zz[cur + 1] = xx[1];
        }
        // zz[0] is the count of chars that follow it; a first char of value 5 returns zz[1..5].
        return new String(zz, 1, zz[0]);
    }

    /**
     * Key chars passed to CipherUtil.scramble in the order offset, shift, col, mul.
     */
    private static char keyMul = '\u1207';
    private static char keyCol = '\uc56c';
    private static char keyShift = '\u7264';
    private static char keyOffset = '\u3326';
}
