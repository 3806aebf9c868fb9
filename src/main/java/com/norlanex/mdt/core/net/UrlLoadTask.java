/*
 * Runnable that passes its stored URL to the sink of the ReportManager singleton through loadUrl
 * and then logs a message built by decodeText. Both branches of run make the same loadUrl call and
 * differ only in the arguments given to decodeText. run and decodeText read and rewrite the static
 * stateIndex and stateCounter, and their parity chooses the next branch. Results therefore depend
 * on earlier calls from every instance.
 */
package com.norlanex.mdt.core.net;

final class UrlLoadTask implements Runnable {
    private static int stateIndex = 0;
    private static int stateCounter = 1;
    private static int seedA = 1197101983;
    private static int decodeShift = 7;
    private static int baseOffset = -1007565897;
    private static byte[] decodeTable = {};

    private OfflineCache host;
    private String url;

    UrlLoadTask(OfflineCache host, String url) {
        this.host = host;
        this.url = url;
    }

    // Decodes an obfuscated string constant, optionally reading its length from the table.
    private static String decodeText(int a, short b, int c, int length, byte mask) {
        StringBuilder builder = new StringBuilder();
        // The output length is the argument plus 7: 78 gives 85 characters, and -5 gives 2.
        int count = length + decodeShift;
        boolean fallback = false;
        // Only a length argument of -8 makes count -1, and only then can the length be read from
        // decodeTable instead.
        if (count == -1) {
            int next = stateCounter + 9;
            stateIndex = next % 128;
            fallback = next % 2 == 0;
        }

        if (fallback) {
            if (decodeTable != null) {
                int next = stateIndex + 35;
                stateCounter = next % 128;
                count = (byte)(decodeTable[seedA + c] + decodeShift);
            } else {
                count = (short)(((short[])null)[seedA + c] + decodeShift);
            }
        }

        // A count of zero or less returns an empty string.
        if (count > 0) {
            int offset = c + count - 2 + seedA;
            if (fallback) {
                int next = stateIndex + 49;
                stateCounter = next % 128;
                offset += 1;
            }
            char ch = (char)(baseOffset + a);
            builder.append(ch);

            // Each later character adds to, or takes a remainder of, the previous one using a
            // table byte. Odd parity moves the offset forward by 103, and even parity moves it
            // back by one.
            for (int i = 1; i < count; i++) {
                int nextOffset;
                if (decodeTable != null) {
                    int next = stateCounter + 87;
                    stateIndex = next % 128;
                    if (next % 2 != 0) {
                        nextOffset = offset + 103;
                        ch %= (byte)(decodeTable[offset] >> b) & mask;
                    } else {
                        nextOffset = offset - 1;
                        ch = (char)(((byte)(decodeTable[offset] + b) ^ mask) + ch);
                    }
                } else {
                    nextOffset = offset - 1;
                    ch = (char)(((short)(((short[])null)[offset] + b) ^ mask) + ch);
                }
                builder.append(ch);
                offset = nextOffset;
            }
        }

        return builder.toString();
    }

    @Override
    public final void run() {
        int state = stateIndex;
        // By the identity a + b = 2(a | b) - (a ^ b), this equals state + 42.
        int sum = ((state | 42) << 1) - (state ^ 42);
        // This is 2·sum + ~sum, which is sum - 1, so next is state + 41. Starting from 0, next is
        // 41, which is odd, so the else branch runs and stateCounter becomes 41.
        int next = ((sum & ~0) << 1) + ~sum;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            // The URL is handed to the sink before any logging in both branches.
            ReportManager.getInstance().getSink().loadUrl(url);
            String condition = decodeText(1007565962, (short)105, -1197101983, 78, (byte)1).intern();
            decodeText(1007565994, (short)116, -1197101982, 109, (byte)1).intern();
            Logger.log(condition);
        } else {
            ReportManager.getInstance().getSink().loadUrl(url);
            String condition = decodeText(1007565962, (short)-47, -1197101983, -5, (byte)0).intern();
            decodeText(1007565994, (short)32, -1197101982, 10, (byte)0).intern();
            Logger.log(condition);
        }
    }
}
