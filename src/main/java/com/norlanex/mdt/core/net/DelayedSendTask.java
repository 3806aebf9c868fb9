/*
 * Runnable that, when a scheduler runs it, adds one held request back onto the queue it was built
 * with. RequestQueue.onResponse creates it for the requests it rewrites, and an error thrown while
 * enqueuing is caught and passed to Logger.logError.
 */
package com.norlanex.mdt.core.net;

final class DelayedSendTask implements Runnable {
    private static int index = 0;
    private static int flag = 1;
    private static long salt = -237905813893561416L;
    private RequestQueue queue;
    private UrlConfig request;

    DelayedSendTask(RequestQueue q, UrlConfig r) {
        this.queue = q;
        this.request = r;
    }

    /**
     * Runs CipherUtil.xorChars with salt over the input, then mixes each char from position 4 on
     * with earlier chars, and returns everything after the first four. For example, at position 4
     * the (i2 - 4) * salt term is zero, so data[4] is XORed only with data[0].
     */
    private static String decode(String s) {
        int i = index + 73;
        flag = i % 128;
        int modulus = i % 2;
        char[] buf = s.toCharArray();
        char[] data = CipherUtil.xorChars(salt, buf);
        int i2 = 4;
        while (i2 < data.length) {
            int i3 = flag + 57;
            index = i3 % 128;
            if (i3 % 2 == 0) {
                data[i2] = (char) (data[i2] ^ data[i2 % 4] ^ (i2 - 4) * salt);
                i2++;
            } else {
                data[i2] = (char) ((data[i2 >>> 2] ^ data[i2]) + (i2 % 5 & salt));
                i2 += 85;
            }
        }
        return new String(data, 4, data.length - 4);
    }

    @Override
    public final void run() {
        int i = index;
        int y = i & 123;
        int z = (i & 123) | (i ^ 123);
        int y2 = ((z & y) << 1) + (y ^ z);
        flag = y2 % 128;
        int modulus = y2 % 2;
        try {
            this.queue.enqueue(this.request);
        } catch (Throwable t) {
            decode("").intern();
            Logger.logError();
        }
    }
}
