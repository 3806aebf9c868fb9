/*
 * Runnable that records a name in OfflineCache, sends a JSON payload through ParamUtils, and then
 * adds a key built from two payload fields to the cache's processing collection. The constructor
 * sets the cache, context, name and payload, and run reads them. The tags and field keys come from
 * decodeString, which maps bytes through the static char table and subtracts decodeKey. A
 * throwable raised in the try block of run is reported through Logger.error instead of reaching
 * the executing thread.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;

import org.json.JSONObject;

final class RecordTask implements Runnable {
    /**
     * Parity of this value picks the loop branch in decodeString: with 1, (1 + 125) % 2 is 0, so
     * each byte is read from the end one step at a time.
     */
    private static int stateIndex = 1;
    private static char[] charTable = {};
    private static boolean enabled = true;
    private static int decodeKey = 211;
    private static boolean useFallback = true;

    private OfflineCache cache;
    private Context context;
    private String name;
    private JSONObject payload;

    RecordTask(OfflineCache cache, Context context, String name, JSONObject payload) {
        this.cache = cache;
        this.context = context;
        this.name = name;
        this.payload = payload;
    }

    // Decodes an obfuscated string by mapping its bytes, in reverse order, through the char table.
    private static String decodeString(String input, int shift, int[] dict, String encoded) {
        try {
            byte[] bytes = encoded.getBytes("");
            char[] table = charTable;
            int decodeKey2 = decodeKey;
            // With enabled true, this branch always returns, so the later branches are not
            // reached.
            if (enabled) {
                int length = bytes.length;
                char[] buffer = new char[length];
                int i = 0;
                while (i < length) {
                    if ((stateIndex + 125) % 2 != 0) {
                        buffer[i] = (char)(table[bytes[length + i] % 127] - decodeKey2);
                        i += 49;
                    } else {
                        // For a length of 3, i = 0 reads bytes[2] and i = 2 reads bytes[0], so the
                        // output is the input reversed. Adding 127 shifts signed byte values
                        // toward a non-negative table index.
                        buffer[i] = (char)(table[bytes[length - 1 - i] + 127] - decodeKey2);
                        i++;
                    }
                }
                return new String(buffer);
            }
            if (useFallback) {
                int length = ((Object[])null).length;
                char[] buffer = new char[length];
                for (int i = 0; i < length; i++) {
                    buffer[i] = (char)(table[((char[])null)[length - 1 - i] - 127] - decodeKey2);
                }
                return new String(buffer);
            }
            int length = ((Object[])null).length;
            char[] buffer = new char[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = (char)(table[((int[])null)[length - 1 - i] - 127] - decodeKey2);
            }
            return new String(buffer);
        } catch (Throwable t) {
            // Any throwable, including checked ones from getBytes, is rethrown unchanged without a
            // throws clause.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void run() {
        try {
            // Runs before the send, so the name stays recorded even if a later step throws.
            OfflineCache.recordName(context, name);
            String tag = decodeString(null, 127, null, "").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(decodeString(null, 127, null, "").intern());
            sb.append(payload.toString());
            Logger.log(tag);
            context.getApplicationContext();
            ParamUtils.send(payload);
            // optString returns an empty string for a missing key, so a payload without these
            // fields still adds a key, made of just the separator.
            OfflineCache.getProcessing().add(payload.optString(decodeString(null, 127, null, "").intern()) + decodeString(null, 127, null, "").intern() + payload.optString(decodeString(null, 127, null, "").intern()));
        } catch (Throwable e) {
            decodeString(null, 127, null, "").intern();
            // Failures end here without rethrowing, so the processing entry is added only after a
            // successful send.
            Logger.error();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at runtime, and the original throwable
        // propagates. The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
