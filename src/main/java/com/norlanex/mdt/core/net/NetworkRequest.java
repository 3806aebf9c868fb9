package com.norlanex.mdt.core.net;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkRequest {
    private static final List skipKeys;
    private static char[] lookupChars;
    private static long xorKey;

    static {
        lookupChars = new char[]{};
        xorKey = 1654388561744222179L;
        skipKeys = Collections.singletonList(decode(8, 154, '\u0000').intern());
    }

    private static Map parseToMap(String responseBody) {
        HashMap result = new HashMap();

        try {
            JSONObject json = new JSONObject(responseBody);
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                if (!skipKeys.contains(key)) {
                    String value = json.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        if (!value.equals(decode(4, 121, '\u7110').intern())) {
                            result.put(key, value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(decode(2, 60, '\ud1c2').intern());
            return null;
        }

        return result;
    }

    private static JSONObject buildResult(String url, String data, HttpURLConnection connection, Map headers, String html) {
        JSONObject result = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject response = new JSONObject();

        try {
            request.put(decode(3, 125, '\u3aab').intern(), url);
            request.put(decode(7, 128, '\u0000').intern(), headers);
            request.put(decode(7, 135, '\u0000').intern(), data);
            response.put(decode(7, 128, '\u0000').intern(), connection.getHeaderFields().toString());
            response.put(decode(7, 135, '\u0000').intern(), html);
            result.put(decode(3, 23, '\u2dae').intern(), request);
            result.put(decode(4, 26, '\u0000').intern(), response);
        } catch (JSONException e) {
            Logger.log(decode(2, 60, '\ud1c2').intern());
        }

        return result;
    }

    public static void get(String url, Map headers, ResponseCallback callback, int checked, int nonce, String uid, JSONObject error) {
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(decode(3, 0, '\u0000').intern());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty(decode(10, 3, '\u0000').intern(), decode(5, 13, '\u0000').intern());
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            Map requestProperties = conn.getRequestProperties();
            conn.connect();
            JSONObject result;
            if (conn.getResponseCode() == 200) {
                InputStream response = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                IoUtils.copy(response, bos);
                String html = bos.toString(decode(5, 18, '\u133c').intern());
                bos.close();
                response.close();
                if (nonce == 1) {
                    Application app = AppUtils.currentApplication();
                    if (app != null) {
                        Logger.log(decode(2, 60, '\ud1c2').intern());
                        Map map = parseToMap(html);
                        String savedDataCache = map != null ? (new JSONObject(map)).toString() : null;
                        String cacheKey = String.valueOf(checked) + uid;
                        Logger.log(decode(2, 60, '\ud1c2').intern());
                        Logger.log(decode(2, 60, '\ud1c2').intern());
                        if (savedDataCache != null) {
                            savePreference(app, cacheKey,
                                    savedDataCache.replace(decode(1, 116, '\u0000').intern(), decode(2, 117, '\u1677').intern()));
                        } else {
                            savePreference(app, cacheKey, html);
                        }
                    }
                }

                result = buildResult(url, "", conn, requestProperties, html);
                error.put(decode(3, 23, '\u2dae').intern(), result.optJSONObject(decode(3, 23, '\u2dae').intern()));
                error.put(decode(4, 26, '\u0000').intern(), result.optJSONObject(decode(4, 26, '\u0000').intern()));
                callback.onSuccess(error);
            } else {
                result = buildResult(url, "", conn, requestProperties, conn.getResponseMessage());
                error.put(decode(3, 23, '\u2dae').intern(), result.optJSONObject(decode(3, 23, '\u2dae').intern()));
                error.put(decode(4, 26, '\u0000').intern(), result.optJSONObject(decode(4, 26, '\u0000').intern()));
                callback.onError(error);
            }
        } catch (Throwable e) {
            try {
                callback.onError((new JSONObject()).put(decode(13, 30, '\u3321').intern(), e.getMessage()));
            } catch (JSONException jsonException) {
                Logger.dump();
            }
        } finally {
            IoUtils.disconnect(conn);
        }

    }

    private static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(decode(2, 119, '\u36ea').intern(), 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void post(String url, String body, Map headers, int type, ResponseCallback callback, JSONObject err) {
        HttpURLConnection conn = null;

        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod(decode(4, 56, '\u0000').intern());
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            Iterator iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            Map requestProperties = conn.getRequestProperties();
            conn.connect();
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(body.getBytes(decode(5, 18, '\u133c').intern()));
            outputStream.close();
            int responseCode = conn.getResponseCode();
            Logger.log(decode(2, 60, '\ud1c2').intern());
            Logger.log(decode(2, 60, '\ud1c2').intern());
            Logger.log(decode(2, 60, '\ud1c2').intern());
            JSONObject result;
            if (responseCode == 200) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                IoUtils.copy(inputStream, bos);
                String html = bos.toString(decode(5, 18, '\u133c').intern());
                bos.close();
                inputStream.close();
                result = buildResult(url, body, conn, requestProperties, html);
                err.put(decode(3, 23, '\u2dae').intern(), result.optJSONObject(decode(3, 23, '\u2dae').intern()));
                err.put(decode(4, 26, '\u0000').intern(), result.optJSONObject(decode(4, 26, '\u0000').intern()));
                callback.onSuccess(err);
            } else if (responseCode == 500 && type == 2 && url.contains(decode(7, 79, '\uaac9').intern())) {
                InputStream errorStream = conn.getErrorStream();
                ByteArrayOutputStream errorBuffer = new ByteArrayOutputStream(1024);
                IoUtils.copy(errorStream, errorBuffer);
                String errorMessage = errorBuffer.toString(decode(5, 18, '\u133c').intern());
                errorBuffer.close();
                errorStream.close();
                JSONObject errorResult = buildResult(url, body, conn, requestProperties, errorMessage);
                err.put(decode(3, 23, '\u2dae').intern(), errorResult.optJSONObject(decode(3, 23, '\u2dae').intern()));
                err.put(decode(4, 26, '\u0000').intern(), errorResult.optJSONObject(decode(4, 26, '\u0000').intern()));
                callback.onSuccess(err);
            } else {
                // Any other answer ends the request as an error, as in get.
                result = buildResult(url, body, conn, requestProperties, conn.getResponseMessage());
                err.put(decode(3, 23, '\u2dae').intern(), result.optJSONObject(decode(3, 23, '\u2dae').intern()));
                err.put(decode(4, 26, '\u0000').intern(), result.optJSONObject(decode(4, 26, '\u0000').intern()));
                callback.onError(err);
            }
        } catch (Throwable e) {
            try {
                callback.onError((new JSONObject()).put(decode(13, 30, '\u3321').intern(), e.getMessage()));
            } catch (JSONException jsonException) {
                Logger.dump();
            }
        } finally {
            IoUtils.disconnect(conn);
        }

    }

    // Decodes an obfuscated string stored in the lookup table.
    private static String decode(int count, int offset, char mask) {
        char[] result = new char[count];
        int index = 0;

        while (index < count) {
            result[index] = (char) (lookupChars[offset + index] ^ index * xorKey ^ mask);
            ++index;
        }

        return new String(result);
    }
}
