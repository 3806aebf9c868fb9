/*
 * Builds event reports and sends them. reportEvent fills a JSON object with event, device and
 * package fields, nests it in the caller's config, encrypts the whole config with PayloadCipher
 * and hands it as the body of a RequestRecord to StartupManager; send only passes JSON text to
 * ReportManager. Field names, the URL suffix and header values come from decode, which rebuilds
 * each string from the static key table by offset and length.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.HashMap;

import org.json.JSONObject;

public final class ParamUtils {
    private static int stateIndex = 0;
    private static int mode = 1;
    private static char[] key = {};
    private static long salt = 2304937228973826587L;

    /**
     * Hands the JSON text to ReportManager.logMessage; any Throwable, including one from a null
     * data, is caught and passed to Logger.logError instead of reaching the caller.
     */
    public static void send(JSONObject data) {
        int i = stateIndex;
        // The bit expressions reduce to adding a constant to the other counter: x2 equals
        // stateIndex + 5, so with stateIndex 0, mode becomes 5.
        int x = (i | 5) << 1;
        int y = ((~i) & 5) | (i & ~5);
        int x2 = (((-y) | x) << 1) - ((-y) ^ x);
        mode = x2 % 128;
        int modulus = x2 % 2;
        try {
            ReportManager.getInstance().logMessage(data.toString());
            int i2 = mode;
            int y3 = (i2 & 32) + (i2 | 32) - 1;
            stateIndex = y3 % 128;
            int modulus2 = y3 % 2;
        } catch (Throwable t) {
            decode((char) 0, 0, 13).intern();
            Logger.logError();
        }
    }

    // Decodes a string from the key table, starting at the given offset
    private static String decode(char key2, int start, int size) {
        int i = stateIndex + 27;
        mode = i % 128;
        int modulus = i % 2;
        char[] result = new char[size];
        int index = 0;
        while (index < size) {
            int i2 = mode + 65;
            stateIndex = i2 % 128;
            if (i2 % 2 == 0) {
                // On this branch each char is key[start + index] XORed with index * salt and key2;
                // at index 0 the salt term is zero, so the first char is just key[start] ^ key2.
                result[index] = (char) (key[start + index] ^ (index * salt) ^ key2);
                index++;
            } else {
                result[index] = (char) (key[start / index] ^ (index & salt) ^ key2);
                index += 86;
            }
        }
        return new String(result);
    }

    /**
     * The config argument is changed in place: two keys are added to it before it is encrypted, so
     * the caller sees them afterwards.
     */
    public static void reportEvent(Context context, JSONObject config, String host, String event, String adIdHash, String pageId, int success) {
        String str = decode((char) 929, 13, 2).intern();
        StringBuilder sb = new StringBuilder();
        sb.append(decode((char) 0, 15, 13).intern());
        sb.append(event);
        Logger.log(str);
        // If building the payload throws, the error is logged and the method still goes on to the
        // send below with whatever keys were already put.
        try {
            JSONObject resultObject = new JSONObject();
            String text = decode((char) 0, 28, 1).intern();
            resultObject.put(text, ServiceLocator.INSTANCE.get(decode((char) 31567, 29, 6).intern(), String.class));
            String text2 = decode((char) 5102, 35, 1).intern();
            resultObject.put(text2, ServiceLocator.INSTANCE.get(decode((char) 0, 36, 13).intern(), String.class));
            // The same literal 181 is appended to the request URL below; keep the two in step.
            resultObject.put(decode((char) 3605, 49, 1).intern(), 181);
            resultObject.put(decode((char) 65323, 50, 2).intern(), event);
            resultObject.put(decode((char) 0, 52, 4).intern(), pageId);
            resultObject.put(decode((char) 9962, 56, 3).intern(), success);
            resultObject.put(decode((char) 0, 59, 1).intern(), adIdHash);
            resultObject.put(decode((char) 21630, 60, 7).intern(), decode((char) 52712, 67, 5).intern());
            resultObject.put(decode((char) 29153, 72, 2).intern(), context.getPackageName());
            resultObject.put(decode((char) 43605, 74, 2).intern(), decode((char) 34038, 76, 1).intern());
            // The device id goes into config itself, beside the nested object stored on the next
            // line, not inside it.
            config.put(decode((char) 36341, 77, 4).intern(), DeviceInfo.getDeviceId());
            config.put(decode((char) 0, 81, 4).intern(), resultObject);
            int i = stateIndex;
            int i2 = i & 111;
            int z = -((i & 111) | (i ^ 111));
            int z2 = ((-z) | i2) + ((-z) & i2);
            mode = z2 % 128;
            int modulus = z2 % 2;
        } catch (Throwable t) {
            decode((char) 9102, 85, 18).intern();
            Logger.logError();
        }
        // The URL prefix is the title of the CacheEntry held in ServiceLocator; when it is null or
        // empty, nothing is sent and the report is dropped.
        String scheme = ((CacheEntry) ServiceLocator.INSTANCE.get(decode((char) 18939, 103, 6).intern(), CacheEntry.class)).getTitle();
        if (TextUtils.isEmpty(scheme)) {
            int i4 = stateIndex;
            int y = ((i4 ^ 29) | (i4 & 29)) << 1;
            int y2 = ((~i4) & 29) | (i4 & ~29);
            int y3 = (((-y2) | y) << 1) - ((-y2) ^ y);
            mode = y3 % 128;
            int modulus2 = y3 % 2;
            return;
        }
        try {
            StringBuilder url = new StringBuilder();
            url.append(scheme);
            url.append(host);
            url.append(decode((char) 0, 109, 3).intern());
            url.append(181);
            byte[] encryptData = PayloadCipher.encrypt(config.toString());
            AbstractMap head = new HashMap();
            head.put(decode((char) 0, 112, 10).intern(), ServiceLocator.INSTANCE.get(decode((char) 46897, 122, 9).intern(), String.class));
            head.put(decode((char) 62978, 131, 12).intern(), decode((char) 0, 143, 24).intern());
            head.put(decode((char) 33941, 167, 10).intern(), decode((char) 9561, 177, 5).intern());
            RequestRecord request = RequestRecord.create(url.toString(), head);
            request.setBody(encryptData);
            // StartupManager loads the request with a null third argument; any Exception from
            // building or loading it is caught and logged, not rethrown.
            StartupManager.getInstance().load(context, request, null);
            int i5 = mode;
            int y4 = (i5 ^ 67) + ((i5 & 67) << 1);
            stateIndex = y4 % 128;
            int modulus3 = y4 % 2;
        } catch (Exception e) {
            Logger.log(decode((char) 929, 13, 2).intern());
        }
    }
}
