/*
 * Wraps RemoteConfigManager.loadConfig for the manager given at construction as a Runnable for a
 * thread or executor. Any Throwable from the load is caught, so run never throws, and the failure
 * path ends in Logger.logShutdown.
 */
package com.norlanex.mdt.core.net;

final class LoadTask implements Runnable {
    /**
     * decode adds 223 and then subtracts this value, so each char moves by a net 223 - 131 = 92.
     */
    private static int shift = 131;
    private RemoteConfigManager manager;

    LoadTask(RemoteConfigManager remoteConfigManager) {
        this.manager = remoteConfigManager;
    }

    public final void run() {
        try {
            RemoteConfigManager.loadConfig(this.manager);
        } catch (Throwable th) {
            decode("").intern();
            Logger.logShutdown();
        }
    }

    // Shifts each of the 19 chars, swaps the two halves and reverses the result.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        char[] shifted = new char[19];
        // Only the first 19 chars of the input are read, so it needs at least that many and
        // ignores any beyond.
        for (int i = 0; i < 19; i++) {
            shifted[i] = (char) (chars[i] + 223);
            shifted[i] -= shift;
        }
        char[] copy = new char[19];
        System.arraycopy(shifted, 0, copy, 0, 19);
        // copy[0..9] lands at shifted[9..18] and copy[10..18] at shifted[0..8], reading from the
        // copy so neither move overwrites source chars.
        System.arraycopy(copy, 0, shifted, 9, 10);
        System.arraycopy(copy, 10, shifted, 0, 9);
        char[] reversed = new char[19];
        for (int i = 0; i < 19; i++) {
            reversed[i] = shifted[19 - i - 1];
        }
        return new String(reversed);
    }
}
