/*
 * Runs one request on a background thread: run() wraps the stored RequestRecord in a
 * RequestSender, sends it with the given Context, logs the outcome, and passes the record to the
 * callback's onSuccess, or to onFailure if sending throws. decodeString builds log text from
 * packed int arrays through CipherUtil.blockCipher. Both methods update the static sequence and
 * sequenceIndex counters, which all instances share.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;

/**
 * 后台请求线程类
 * 在发送请求
 * 记录结果
 * 并通知回调
 */
final class Headers implements Runnable {
    private Context context;
    private StartupCallback callback;
    private StartupManager store;
    private RequestRecord request;


    /**
     * Only keeps the four references; nothing is sent until run() executes.
     */
    Headers(StartupManager requestStore,RequestRecord request, Context context, StartupCallback callback) {
        this.store = requestStore;
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        final RequestSender connection = new RequestSender(request);

        //log
        connection.getRequest().toJson();
        Logger.log();

        // Catching Throwable routes any error, including Errors, to the failure path instead of
        // letting it escape the thread.
        try {
            connection.send(context);
            new StringBuilder().append(decodeString(new int[]{1396316482, -1004408217, 581291394, 155807908, 2131569082, 154824516}, 10).intern()).append(connection.getRequest().toDetailedJson());
            Logger.log();
            // A null callback is allowed; the result is then only logged.
            if (callback!=null) {
                // rolling counters shared with decodeString
                sequenceIndex = (sequence + 45) % 128;
                callback.onSuccess(connection.getRequest());
            }
            // The counters advance with or without a callback and stay within 0..127; from
            // sequence 0, sequenceIndex becomes 45 and sequence becomes 70.
            sequence = (sequenceIndex + 25) % 128;
        } catch (Throwable ex) {
            decodeString(new int[]{1794710319, 475979010, -766790375, 201461806, -697961501, 2078788538, -338342991, -443267270}, 13).intern();
            Logger.logError();
            connection.getRequest().toDetailedJson();
            Logger.log();
            if (callback!=null) {
                callback.onFailure(connection.getRequest());
                sequenceIndex = (sequence + 7) % 128;
            }
            sequence = (sequenceIndex + 77) % 128;
        }
    }
    private static int sequenceIndex = 1;
    // placeholder key values
    private static int[] cipherKeys = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private static int sequence = 0;
    /**
     * Each pair of ints becomes four chars, the high and low 16 bits of each int, which
     * blockCipher transforms in place. The array length must be even. Six ints give twelve chars,
     * and i=10 keeps the first ten.
     */
    private static String decodeString(int[] stringData,int i) {
        int sequence2 = sequence + 121;
        sequenceIndex = sequence2 % 128;
        if ((sequence2 % 2 == 0)) {
        }

        char[] chars = new char[stringData.length * 2];
        char[] charsBuffer = new char[4];
        // The clone keeps any change blockCipher makes to its key array local to this call.
        int[] keys = cipherKeys.clone();
        int end = 0;
        while (end < stringData.length) {
            int sequence4 = sequence + 47;
            sequenceIndex = sequence4 % 128;
            if ((sequence4 % 2 == 0)) {
            }

            // The char cast keeps the low 16 bits, so 0x00410042 gives 'A' here and 'B' below.
            charsBuffer[0] = (char) (stringData[end] >> 16);
            charsBuffer[1] = (char) stringData[end];
            charsBuffer[2] = (char) (stringData[end + 1] >> 16);
            charsBuffer[3] = (char) stringData[end + 1];
            CipherUtil.blockCipher(charsBuffer, keys, false);
            chars[end << 1] = charsBuffer[0];
            chars[(end << 1) + 1] = charsBuffer[1];
            chars[(end << 1) + 2] = charsBuffer[2];
            chars[(end << 1) + 3] = charsBuffer[3];
            end += 2;

            int sequence6 = sequence + 63;
            sequenceIndex = sequence6 % 128;
            if ((sequence6 % 2 == 0)) {
            }

        }
        return new String(chars, 0, i);
    }
}
