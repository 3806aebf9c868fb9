/*
 * Logs a decoded message and then flushes the store returned by RemoteConfigFetcher.getStore for
 * the fetcher passed in. Decoding, logging and flushing share one try, so any Throwable, including
 * one from the flush, ends in Logger.logShutdown instead of escaping run.
 */
package com.norlanex.mdt.core.net;

final class ShutdownTask implements Runnable {
    private static long key = -5008310055201110912L;
    private RemoteConfigFetcher manager;

    ShutdownTask(RemoteConfigFetcher remoteConfigFetcher) {
        this.manager = remoteConfigFetcher;
    }

    public final void run() {
        try {
            String message = decode("").intern();
            decode("").intern();
            // Logging comes before the flush, so the message is written even if the flush then
            // fails.
            Logger.log(message);
            RemoteConfigFetcher.getStore(this.manager).flush();
        } catch (Throwable th) {
            decode("").intern();
            Logger.logShutdown();
        }
    }

    // First char is the seed; each following char is XORed with its index times the seed and the key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        char seed = chars[0];
        char[] decoded = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            // i * seed is an int, XOR with the long key widens it to long, and the char cast keeps
            // only the low 16 bits.
            decoded[i - 1] = (char) (chars[i] ^ i * seed ^ key);
        }
        return new String(decoded);
    }
}
