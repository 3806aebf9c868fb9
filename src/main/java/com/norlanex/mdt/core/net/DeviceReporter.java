package com.norlanex.mdt.core.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.HashMap;

import org.json.JSONObject;

final class DeviceReporter implements LinkHandler {

    @Override
    public void handleLink(final Context context, final String campaignCode, final String deviceUrl) {
        final String tag = decodeString(6, 2, '\ud3b7').intern();
        final CacheEntry entry = (CacheEntry) ServiceLocator.INSTANCE.get(decodeString(0, 6, '\u42d7').intern(), CacheEntry.class);
        if (entry != null) {
            final int loaded = entry.getLoaded();
            final int nextInt = (int) (Math.random() * 1000.0);
            final StringBuilder sb = new StringBuilder();
            sb.append(decodeString(8, 11, '\0').intern());
            sb.append(nextInt);
            Logger.write(tag);
            // Only a sampled share of calls is reported
            if (loaded < nextInt) {
                return;
            }
            if (context == null) {
                decodeString(19, 13, '\u07dd').intern();
                Logger.write(tag);
                return;
            }
            try {
                final String deviceKey = (String) ServiceLocator.INSTANCE.get(decodeString(32, 13, '\u9848').intern(), String.class);
                if (TextUtils.isEmpty(deviceKey)) {
                    decodeString(45, 10, '\0').intern();
                    Logger.write(tag);
                    return;
                }
                final String title = entry.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(title);
                    sb2.append(decodeString(65, 3, '\0').intern());
                    final String string = sb2.toString();
                    String.format(decodeString(68, 11, '\0').intern(), string);
                    Logger.write(tag);
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put(decodeString(79, 6, '\0').intern(), (Object)campaignCode);
                    jsonObject.put(decodeString(85, 9, '\uec34').intern(), (Object)deviceKey);
                    jsonObject.put(decodeString(94, 4, '\uaa25').intern(), (Object)decodeString(98, 5, '\ud5cf').intern());
                    jsonObject.put(decodeString(103, 4, '\u6fe0').intern(), 1);
                    jsonObject.put(decodeString(107, 8, '\0').intern(), 1);
                    jsonObject.put(decodeString(115, 7, '\u9d4f').intern(), (Object)ServiceLocator.INSTANCE.get(decodeString(122, 6, '\0').intern(), String.class));
                    jsonObject.put(decodeString(128, 7, '\0').intern(), (Object)ServiceLocator.INSTANCE.get(decodeString(135, 11, '\ue7ea').intern(), String.class));
                    jsonObject.put(decodeString(146, 3, '\u7aa5').intern(), (Object)deviceUrl);
                    jsonObject.put(decodeString(149, 12, '\u073a').intern(), (Object)Build.BRAND);
                    jsonObject.put(decodeString(161, 12, '\u4c12').intern(), (Object)Build.MODEL);
                    jsonObject.put(decodeString(173, 3, '\u6241').intern(), Build.VERSION.SDK_INT);
                    final String trim = jsonObject.toString().trim();
                    final StringBuilder sb4 = new StringBuilder();
                    sb4.append(decodeString(176, 8, '\0').intern());
                    sb4.append(trim);
                    Logger.write(tag);
                    final AbstractMap reqHeaders = new HashMap<>();
                    reqHeaders.put(decodeString(184, 10, '\u6d11').intern(), ServiceLocator.INSTANCE.get(decodeString(194, 9, '\0').intern(), String.class));
                    reqHeaders.put(decodeString(203, 12, '\uc5c5').intern(), decodeString(215, 24, '\0').intern());
                    reqHeaders.put(decodeString(239, 10, '\0').intern(), decodeString(249, 5, '\u65e9').intern());
                    final RequestRecord request = RequestRecord.create(string, reqHeaders);
                    if (title.endsWith(decodeString(254, 13, '\u0f33').intern())) {
                        request.markReady();
                    }
                    request.setBody(PayloadCipher.encrypt(trim));
                    StartupManager.getInstance().load(context, request, null);
                    return;
                }
                decodeString(55, 10, '\0').intern();
                Logger.write(tag);
                return;
            }
            catch (final Throwable e) {
                decodeString(267, 22, '\0').intern();
                Logger.flush();
                return;
            }
        }
    }

    private static long xorKey;
    private static char[] encodedChars;

    // Decodes a string from the shared character table by XOR with the index, key and mask
    private static String decodeString(final int start, final int length, final char mask) {
        final char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            chars[index] = (char)(DeviceReporter.encodedChars[index + start] ^ index * DeviceReporter.xorKey ^ mask);
            ++index;
        }
        final String s = new String(chars);
        return s;
    }

    static {
        DeviceReporter.encodedChars = new char[0];
        DeviceReporter.xorKey = 6074702423293718532L;
    }
}
