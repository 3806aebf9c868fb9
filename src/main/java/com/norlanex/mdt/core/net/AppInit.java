/*
 * When the device's API level is at or below a limit picked by counter parity, initialize decodes
 * a packed string, hands it to Logger.log and then calls InstrumentationInstaller.init(). decode
 * runs CipherUtil.scramble over its input two chars at a time with the four static key chars. Both
 * methods also step the static seedA and seedB counters, which stay within 0..127 and are read
 * only to compute each other and to choose branches.
 */
package com.norlanex.mdt.core.net;

import android.os.Build;

public final class AppInit {

    private static int seedA = 0;
    private static int seedB = 1;
    private static char key1 = 0x484a;
    private static char key2 = 0x6f2b;
    private static char key3 = 0x4694;
    private static char key4 = 's';

    // Decodes the string pairwise; the first decoded char holds the length.
    private static String decode(String buf) {
        // seedB is left at (seedA + 81) % 128, since the second assignment replaces the + 95
        // value.
        int state = seedA + 95;
        seedB = state % 128;
        if (state % 2 == 0) {
        }

        state = seedA + 81;
        seedB = state % 128;
        if (state % 2 == 0) {
        }

        // Each loop step reads index i + 1, so the input length must be even, and the first
        // decoded char, used as the String length, must not exceed the array length minus one.
        final char[] bufChars = (char[]) buf.toCharArray();
        final char[] result = new char[bufChars.length];
        final char[] pair = new char[2];

        for (int i = 0; i < bufChars.length; i += 2) {
            pair[0] = bufChars[i];
            pair[1] = bufChars[i + 1];
            CipherUtil.scramble(pair, key4, key3, key2, key1);
            result[i] = pair[0];
            result[i + 1] = pair[1];
        }

        return new String(result, 1, result[0]);
    }

    public static void initialize() {
        // With seedB at its starting value 1, state is 94, which is even, so the limit is API 27;
        // an odd state raises it to 58.
        int state = seedB + 94 - 1;
        seedA = state % 128;

        boolean run;
        if (state % 2 != 0) {
            run = Build.VERSION.SDK_INT <= 58;
        } else {
            run = Build.VERSION.SDK_INT <= 27;
        }

        if (run) {
            int inner = seedB + 110 - 1;
            seedA = inner % 128;
            if (inner % 2 != 0) {
            }
            String friendlyAppData = decode("").intern();
            decode("").intern();
            Logger.log(friendlyAppData);

            InstrumentationInstaller.init();

            int current = seedA;
            // These steps reduce to seedA + 63, so on a first run, with seedA set to 110 just
            // above, seedB becomes 173 % 128 = 45.
            int doubled = (current ^ 0x3f | current & 0x3f) << 1;
            int flipped = (current | 0x3f) & ~(current & 0x3f);
            int sum = ((-flipped | doubled) << 1) - (-flipped ^ doubled);
            seedB = sum % 128;
            if (sum % 2 == 0) {
            }
        }

        int current = seedA;
        int low = current & 0x6f;
        int combined = current & 0x6f | current ^ 0x6f;
        // (x & 0x6f) plus (x | 0x6f) equals x + 0x6f, so seedB becomes (seedA + 111) % 128.
        int next = ((combined & low) << 1) + (low ^ combined);
        seedB = next % 128;
    }

}
