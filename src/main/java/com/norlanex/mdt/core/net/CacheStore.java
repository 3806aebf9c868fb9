/*
 * Serves as a thread pool's handler for refused tasks. It runs a fixed 16-char block transform on
 * a constant string and then calls Logger.log. The refused command is neither run nor queued
 * again.
 */
package com.norlanex.mdt.core.net;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class CacheStore implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable command, ThreadPoolExecutor executor) {
        unscramble(16, "", 141, true, 14).intern();
        Logger.log();
    }

    /**
     * Subtracted after the +141 offset, so each char moves by a net 141 - 40 = 101, wrapping
     * within 16 bits.
     */
    private static int shift = 40;

    // Works on a fixed 16-char block: shifts each char, rotates right by two, then reverses.
    private static String unscramble(int length, String s, int offset, boolean flag, int rotation) {
        char[] chars = s.toCharArray();
        char[] shifted = new char[16];

        // Reads exactly 16 chars of s whatever the length argument, so s must hold at least 16
        // chars.
        for (int index = 0; index < 16; ++index) {
            shifted[index] = (char) (chars[index] + 141);
            shifted[index] -= shift;
        }

        char[] copy = new char[16];
        System.arraycopy(shifted, 0, copy, 0, 16);
        // Rotate right by two: copy[0..13] lands at shifted[2..15]. The separate copy keeps the
        // original last two chars, so the next step can still wrap them to the front.
        System.arraycopy(copy, 0, shifted, 2, 14);
        System.arraycopy(copy, 14, shifted, 0, 2);

        char[] reversed = new char[16];
        for (int index = 0; index < 16; ++index) {
            reversed[index] = shifted[16 - index - 1];
        }

        return new String(reversed);
    }
}
