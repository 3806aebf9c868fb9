/*
 * Holds one network request and what came back for it: the URL, a source string, a header map and
 * a label on the request side, and a status code, body, payload, value, metadata map, timestamp
 * and ready flag on the result side. Instances come only from create, which parses the URL and
 * takes the label from the header map or a default. Setters fill in the other fields afterwards.
 * toJson serializes the request side and toDetailedJson the result side, with every key produced
 * by decode. Two static counters, shared by all instances, advance modulo 128 on nearly every
 * call, and their parity picks between branches in several methods.
 */
package com.norlanex.mdt.core.net;

import android.text.TextUtils;

import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, and built only through create because the constructor is private.
 */
public final class RequestRecord {
    private Map metadata;

    private String label;

    private long timestamp;

    private String source;

    private Map headers;

    private boolean ready = false;

    private byte[] payload;

    private String value;

    private Map params;

    private URL url;

    private int code;

    private byte[] body;

    /**
     * Both counters stay in 0..127 because every write is a sum taken modulo 128; with currentSlot
     * at 1, the static block ends with lastSlot = (1 + 39) % 128 = 40.
     */
    private static int lastSlot;
    private static int currentSlot;
    private static char[] decodeKey;
    private static long decodeSeed;
    public static String ALTERNATE_SOURCE;
    public static String DEFAULT_SOURCE;
    public static String DEFAULT_PREFIX;
    private static String DEFAULT_LABEL;

    static {
        lastSlot = 0;
        currentSlot = 1;
        decodeKey = new char[]{};
        decodeSeed = 7398761670232115326L;
        ALTERNATE_SOURCE = decode(132, '\u3c4e', 5).intern();
        DEFAULT_SOURCE = decode(137, '\u5d31', 4).intern();
        // These three results are interned and kept nowhere, so their only lasting effect is on
        // the counters that decode writes.
        decode(141, '\0', 3).intern();
        decode(144, '\0', 16).intern();
        decode(160, '\0', 33).intern();
        DEFAULT_LABEL = decode(193, '\u7d33', 24).intern();
        lastSlot = (currentSlot + 39) % 128;
    }

    /**
     * The fourth argument is not stored, and params is set to null; no method here assigns it
     * again, so getParams returns null and toJson takes its null branch.
     */
    private RequestRecord(URL url, String str, Map map, Map map2) {
        this.url = url;
        this.source = str;
        this.headers = map;
        this.params = null;
    }

    /**
     * new URL throws MalformedURLException on a bad string, and a null map throws at containsKey.
     * The catch rethrows either one unchanged through sneakyThrow, so callers can receive a
     * checked exception that is not declared. The label is cast to String, so a non-String value
     * under the key throws ClassCastException.
     */
    public static RequestRecord create(String str, Map map) {
        try {
            RequestRecord requestRecord = new RequestRecord(new URL(str), DEFAULT_SOURCE, map, null);
            if (!map.containsKey(decode(0, '\0', 12).intern())) {
                requestRecord.label = DEFAULT_LABEL;
                lastSlot = (currentSlot + 59) % 128;
            } else {
                int step = currentSlot + 77;
                lastSlot = step % 128;
                // When the key is present, parity picks which key is read: currentSlot 0 gives 77,
                // which is odd, so the 103-character key is used; currentSlot 1 gives 78, which is
                // even, so the same 12-character key tested above is read.
                if (step % 2 != 0) {
                    requestRecord.label = (String) map.get(decode(0, '\0', 103).intern());
                } else {
                    requestRecord.label = (String) map.get(decode(0, '\0', 12).intern());
                }
            }
            lastSlot = (currentSlot + 19) % 128;
            return requestRecord;
        } catch (Throwable thrown) {
            throw RequestRecord.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Builds a string of length chars from decodeKey starting at offset. When currentSlot + 53 is
     * odd, the loop starts at 1 and leaves the first char as '\0'; for example, currentSlot 0
     * gives 53, so index 0 is skipped.
     */
    private static String decode(int offset, char mask, int length) {
        int step = currentSlot + 53;
        lastSlot = step % 128;
        char[] cArr = new char[length];
        int index;
        if (step % 2 != 0) {
            index = 1;
        } else {
            index = 0;
        }
        while (index < length) {
            lastSlot = (currentSlot + 121) % 128;
            // The long product index * decodeSeed wraps on overflow, and the cast to char keeps
            // only its low 16 bits after both XORs.
            cArr[index] = (char) (int) (decodeKey[offset + index] ^ index * decodeSeed ^ mask);
            index++;
        }
        String str = new String(cArr);
        // Because decode writes currentSlot, each call shifts the parity that later calls see. The
        // order of decode calls therefore decides which branches later methods take.
        currentSlot = (lastSlot + 51) % 128;
        return str;
    }

    public final String getSource() {
        lastSlot = (currentSlot + 119) % 128;
        String str = this.source;
        lastSlot = (currentSlot + 85) % 128;
        return str;
    }

    public final void setPayload(byte[] bArr) {
        currentSlot = (lastSlot + 71) % 128;
        this.payload = bArr;
        int step = currentSlot + 105;
        lastSlot = step % 128;
        if (step % 2 != 0) {
            ((RequestRecord) null).superHashCode();
        }
    }

    public final String getLabel() {
        currentSlot = (lastSlot + 105) % 128;
        String str = this.label;
        int step = currentSlot + 31;
        lastSlot = step % 128;
        if (step % 2 != 0) {
            ((RequestRecord) null).superHashCode();
        }
        return str;
    }

    public final void setValue(String str) {
        currentSlot = (lastSlot + 33) % 128;
        this.value = str;
        currentSlot = (lastSlot + 39) % 128;
    }

    public final URL getUrl() {
        lastSlot = (currentSlot + 23) % 128;
        URL url2 = this.url;
        currentSlot = (lastSlot + 81) % 128;
        return url2;
    }

    public final void setCode(int i) {
        int step = currentSlot + 37;
        lastSlot = step % 128;
        this.code = i;
        if (step % 2 != 0) {
            ((RequestRecord) null).superHashCode();
        }
    }

    public final Map getHeaders() {
        currentSlot = (lastSlot + 25) % 128;
        Map map = this.headers;
        lastSlot = (currentSlot + 1) % 128;
        return map;
    }

    public final void setTimestamp(long j) {
        int step = lastSlot + 47;
        currentSlot = step % 128;
        this.timestamp = j;
        if (step % 2 == 0) {
            ((RequestRecord) null).superHashCode();
        }
    }

    public final void setMetadata(Map map) {
        lastSlot = (currentSlot + 17) % 128;
        this.metadata = map;
        currentSlot = (lastSlot + 45) % 128;
    }

    public final void setBody(byte[] bArr) {
        int step = lastSlot + 35;
        currentSlot = step % 128;
        this.body = bArr;
        if (step % 2 == 0) {
            ((RequestRecord) null).superHashCode();
        }
        int step2 = lastSlot + 119;
        currentSlot = step2 % 128;
        if (step2 % 2 == 0) {
            ((RequestRecord) null).superHashCode();
        }
    }

    public final byte[] getBody() {
        lastSlot = (currentSlot + 3) % 128;
        return this.body;
    }

    /**
     * A null or empty value is never returned. It falls back to a one-character decoded string,
     * whose offset is chosen by the parity of lastSlot + 83.
     */
    public final String getValue() {
        currentSlot = (lastSlot + 85) % 128;
        String str;
        if (!TextUtils.isEmpty(this.value)) {
            str = this.value;
            currentSlot = (lastSlot + 61) % 128;
        } else {
            int step = lastSlot + 83;
            currentSlot = step % 128;
            if (step % 2 != 0) {
                str = decode(12, '\ud25d', 1).intern();
            } else {
                str = decode(97, '\ud25d', 1).intern();
            }
            lastSlot = (currentSlot + 55) % 128;
        }
        return str;
    }

    public final int getCode() {
        lastSlot = (currentSlot + 49) % 128;
        return this.code;
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null url, headers or
     * params leaves that key out of the output. Headers and params are written as their
     * Map.toString() text, not as nested JSON objects.
     */
    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            if (this.url != null) {
                jSONObject.put(decode(13, '\ub120', 3).intern(), this.url.toString());
                currentSlot = (lastSlot + 107) % 128;
            } else {
                int step = lastSlot + 89;
                currentSlot = step % 128;
                if (step % 2 == 0) {
                    jSONObject.put(decode(25, '\ub120', 5).intern(), null);
                } else {
                    jSONObject.put(decode(13, '\ub120', 3).intern(), null);
                }
                lastSlot = (currentSlot + 93) % 128;
            }
            // A null source removes this key in the same way.
            jSONObject.put(decode(16, '\0', 7).intern(), this.source);
            if (this.headers != null) {
                jSONObject.put(decode(23, '\u0cb0', 10).intern(), this.headers.toString());
                currentSlot = (lastSlot + 107) % 128;
            } else {
                int step = currentSlot + 81;
                lastSlot = step % 128;
                if (step % 2 == 0) {
                    jSONObject.put(decode(23, '\u0cb0', 10).intern(), null);
                } else {
                    jSONObject.put(decode(40, '\u0cb0', 127).intern(), null);
                }
                lastSlot = (currentSlot + 45) % 128;
            }
            if (this.params != null) {
                jSONObject.put(decode(33, '\u8e8c', 9).intern(), this.params.toString());
                lastSlot = (currentSlot + 53) % 128;
            } else {
                int step = currentSlot + 37;
                lastSlot = step % 128;
                if (step % 2 != 0) {
                    jSONObject.put(decode(105, '\u8e8c', 84).intern(), null);
                } else {
                    jSONObject.put(decode(33, '\u8e8c', 9).intern(), null);
                }
            }
            // Only reached when every put succeeded; the counter update after it runs only on this
            // success path.
            String format = jSONObject.toString();
            currentSlot = (lastSlot + 67) % 128;
            return format;
        } catch (JSONException e) {
            // On JSONException the error is logged and a formatted message string is returned
            // instead of JSON, so callers never see the exception.
            decode(42, '\0', 16).intern();
            Logger.logError();
            return String.format(decode(58, '\uf863', 14).intern(), e.getMessage());
        }
    }

    public final byte[] getPayload() {
        int step = lastSlot + 13;
        currentSlot = step % 128;
        byte[] bArr = this.payload;
        if (step % 2 == 0) {
            ((RequestRecord) null).superHashCode();
        }
        lastSlot = (currentSlot + 1) % 128;
        return bArr;
    }

    public final Map getParams() {
        int step = currentSlot + 91;
        lastSlot = step % 128;
        Map map = this.params;
        if (step % 2 != 0) {
            ((RequestRecord) null).superHashCode();
        }
        currentSlot = (lastSlot + 15) % 128;
        return map;
    }

    public final boolean isReady() {
        currentSlot = (lastSlot + 77) % 128;
        boolean z = this.ready;
        int step = lastSlot + 63;
        currentSlot = step % 128;
        if (step % 2 == 0) {
            ((RequestRecord) null).superHashCode();
        }
        return z;
    }

    /**
     * The flag only ever moves from false to true, since no method here clears it.
     */
    public final void markReady() {
        currentSlot = (lastSlot + 39) % 128;
        this.ready = true;
        currentSlot = (lastSlot + 107) % 128;
    }

    /**
     * code and timestamp are written as decimal strings. url is dereferenced without a check,
     * which holds for any record from create because that method always sets a parsed URL. A null
     * metadata or value drops that key from the output.
     */
    public final String toDetailedJson() {
        JSONObject jSONObject = new JSONObject();
        String json;
        try {
            // Integer.toString keeps the sign, so a code of -1 is written as "-1".
            jSONObject.put(decode(72, '\u9166', 12).intern(), Integer.toString(this.code));
            if (this.metadata != null) {
                jSONObject.put(decode(84, '\0', 11).intern(), this.metadata.toString());
                currentSlot = (lastSlot + 77) % 128;
            } else {
                lastSlot = (currentSlot + 73) % 128;
                jSONObject.put(decode(84, '\0', 11).intern(), null);
                lastSlot = (currentSlot + 25) % 128;
            }
            jSONObject.put(decode(13, '\ub120', 3).intern(), this.url.toString());
            jSONObject.put(decode(95, '\u7913', 7).intern(), this.value);
            jSONObject.put(decode(102, '\u0195', 13).intern(), Long.toString(this.timestamp));
            json = jSONObject.toString();
        } catch (JSONException e) {
            decode(115, '\ub9a4', 17).intern();
            Logger.logError();
            return String.format(decode(58, '\uf863', 14).intern(), e.getMessage());
        }
        currentSlot = (lastSlot + 93) % 128;
        return json;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException is raised and the original
        // throwable propagates. The RuntimeException return type lets call sites write throw,
        // which makes the compiler treat the path as ending.
        throw (T) thrown;
    }

    // Called on a null reference, so every call site raises a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
