/*
 * Builds a CacheEntry from JSON text. It reads a path, a page index, size, total and loaded
 * counts, and a title from an optional nested object. Each key is decoded at call time through
 * decodeLookup and CipherUtil.blockCipher. Any exception during parsing or decoding yields null
 * instead of a partly filled entry.
 */
package com.norlanex.mdt.core.net;

import org.json.JSONObject;

public final class CrashReporter {
    public static com.norlanex.mdt.core.net.CacheEntry parse(String d) {
        com.norlanex.mdt.core.net.CacheEntry vv = new com.norlanex.mdt.core.net.CacheEntry();
        try {
            JSONObject o = new JSONObject(d);
            // optString and optInt return defaults (empty string, 0) for absent keys, so missing
            // fields do not fail the parse.
            vv.setPath(o.optString(decodeLookup(new int[]{493814786, -990083259}, 3).intern()));
            vv.setPageIndex(o.optInt(decodeLookup(new int[]{-969600204, -314427487}, 3).intern()));
            vv.setSize(o.optInt(decodeLookup(new int[]{-1261787941, -802105367}, 2).intern()));
            vv.setTotal(o.optInt(decodeLookup(new int[]{2135464404, -873147140}, 2).intern()));
            vv.setLoaded(o.optInt(decodeLookup(new int[]{-299728653, -1012352893}, 2).intern()));
            JSONObject t = o.optJSONObject(decodeLookup(new int[]{-1822961840, -183681202}, 2).intern());
            // The title is set only when the nested object exists; otherwise it keeps the entry's
            // default.
            if (t != null) vv.setTitle(t.optString(decodeLookup(new int[]{1896552581, 1083025384}, 2).intern()));
        } catch (Exception e) {
            vv = null;
        }
        return vv;
    }

    // Unpacks two ints into four chars, deciphers them and keeps the first len chars.
    private static String decodeLookup(int[] encoded, int len) {
        char[] q = new char[4];
        char[] w = new char[4];
        // Cloned so each call hands the cipher its own copy of the key array.
        int[] k = table.clone();
        // Runs once, with i = 0, because encoded holds one pair. Each int yields its high 16 bits
        // and then its low 16 bits as two chars.
        for (int i = 0; i < 2; i += 2) {
            q[0] = (char) (encoded[i] >> 16);
            q[1] = (char) encoded[i];
            q[2] = (char) (encoded[i + 1] >> 16);
            q[3] = (char) encoded[i + 1];
            CipherUtil.blockCipher(q, k, false);
            w[i << 1] = q[0];
            w[1 + (i << 1)] = q[1];
            w[2 + (i << 1)] = q[2];
            w[3 + (i << 1)] = q[3];
        }
        // len must be at most 4, the number of chars produced.
        return new String(w, 0, len);
    }

    private static int[] table = new int[]{};
}
