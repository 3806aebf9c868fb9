/*
 * Handles a string value delivered through ValueCallback. It parses the value as JSON, reads a
 * string field from a nested object, and passes a non-empty value to the stored ResultCallback.
 * Each key and log text is built by unscramble from a slice of the static alphabet table. Parse or
 * lookup failures are logged through Logger instead of thrown.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public final class JsonResponseCallback implements ValueCallback {
    private static char[] alphabet = {};
    private Context context;
    private String configName;
    private ResultCallback callback;

    public JsonResponseCallback(String configName, Context context, ResultCallback callback) {
        this.context = context;
        this.configName = configName;
        this.callback = callback;
    }

    // Decodes an encoded string constant from a slice of the alphabet table.
    private static String unscramble(int[] key, String mask, boolean reverse) {
        try {
            byte[] maskBytes;

            if (mask != null) {
                maskBytes = mask.getBytes("");
            } else {
                maskBytes = null;
            }
            // Each key holds four ints in this order: the start offset into alphabet, the length,
            // a shift subtracted from every char at the end, and a left-rotation count.
            int offset = key[0], length = key[1], shiftFlag = key[2], rotation = key[3];

            char[] chars = new char[length];
            System.arraycopy(alphabet, offset, chars, 0, length);

            // With a mask, each output char is twice the input char, plus one where the mask byte
            // is 1, minus the previous output char. For example, inputs 50 and 60 with mask bytes
            // 1 and 0 give 101, then 120 - 101 = 19.
            if (maskBytes != null) {
                char[] decoded = new char[length];
                char previous = 0;
                for (int i = 0; i < length; i++) {
                    if (maskBytes[i] == 1) {
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        decoded[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = decoded[i];
                }
                chars = decoded;
            }
            // Rotates left by rotation places, so length 5 with rotation 2 turns abcde into cdeab.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, (length - rotation), rotation);
                System.arraycopy(copy, rotation, chars, 0, (length - rotation));
            }
            char[] result = chars;
            if (reverse) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = chars[(length - i) - 1];
                }
            }
            if (shiftFlag > 0) {
                for (int index = 0; index < length; index++) {
                    result[index] -= key[2];
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onReceiveValue(Object value) {
        String response = (String) value;
        try {
            // An empty or null value ends the call without parsing and without invoking the
            // callback.
            if (TextUtils.isEmpty(response)) {
                return;
            }
            if (unscramble(new int[]{}, "", false).intern().equals(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            // optJSONObject returns null when the key is absent. The following optString then
            // throws NullPointerException, which the catch below turns into a logged error.
            JSONObject section = json.optJSONObject(unscramble(new int[]{}, null, true).intern());
            String result = section.optString(unscramble(new int[]{}, "", true).intern());
            String message = unscramble(new int[]{}, "", true).intern();
            String.format(unscramble(new int[]{}, "", false).intern(), result);
            Logger.logInfo(message);
            if (!TextUtils.isEmpty(result)) {
                callback.onResult(result);
            }
        } catch (Exception exc) {
            unscramble(new int[]{}, "", false).intern();
            Logger.logError();
        }
    }

    /**
     * Casts to the caller-inferred type T so that a checked Throwable escapes without a throws
     * clause. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
