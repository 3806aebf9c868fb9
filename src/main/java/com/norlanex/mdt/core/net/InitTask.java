/*
 * Starts the owning OfflineCache's scheduler with a stored Context, as a Runnable so the start can
 * be handed to any thread or executor. If startScheduler throws, the failure goes no further: a
 * decoded string constant is interned, Logger.log() is called and run returns. decode turns a
 * pair-encoded constant into a String with CipherUtil.scramble and the four key chars.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;

final class InitTask implements Runnable {
    private static int stateA = 0;
    private static int stateB = 1;
    private static char key3 = '\ub2ba';
    private static char key2 = '\u39bf';
    private static char key1 = '\uce49';
    private static char key0 = '\uc4c0';
    private Context context;
    private OfflineCache owner;

    // Decodes a string constant two chars at a time; the first decoded char holds the length.
    private static String decode(final String encoded) {
        final int step = InitTask.stateA + 69;
        InitTask.stateB = step % 128;
        if (step % 2 == 0) {}
        final char[] charArray = encoded.toCharArray();
        final char[] array = new char[charArray.length];
        final char[] pair = new char[2];
        final int step2 = InitTask.stateA + 79;
        InitTask.stateB = step2 % 128;
        int i = 0;
        // Chars are read two at a time and each pair is scrambled with the same four keys, so the
        // input is consumed in steps of two.
        while (i < charArray.length) {
            pair[0] = charArray[i];
            pair[1] = charArray[i + 1];
            CipherUtil.scramble(pair, key0, key1, key2, key3);
            array[i] = pair[0];
            array[i + 1] = pair[1];
            i += 2;
        }
        // The first decoded char gives the length: if it decodes to 5, the result is chars 1
        // through 5 and any later chars are dropped.
        final String s = new String(array, 1, array[0]);
        final int step3 = InitTask.stateA + 69;
        InitTask.stateB = step3 % 128;
        if (step3 % 2 == 0) {}
        return s;
    }

    InitTask(final OfflineCache owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        final int stateB = InitTask.stateB;
        final int step = (stateB | 0x49) + (stateB & 0x49);
        InitTask.stateA = step % 128;
        if (step % 2 != 0) {}
        // Catching Throwable means errors as well as exceptions from startScheduler end the task
        // here instead of reaching the thread that runs it.
        try {
            this.owner.startScheduler(this.context);
        }
        catch (Throwable t) {
            decode("").intern();
            Logger.log();
            return;
        }
        final int stateB2 = InitTask.stateB;
        final int step2 = ((stateB2 & 0x1c) << 1) + (stateB2 ^ 0x1c) - 1;
        InitTask.stateA = step2 % 128;
        if (step2 % 2 != 0) {
            try {
                ((InitTask)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
