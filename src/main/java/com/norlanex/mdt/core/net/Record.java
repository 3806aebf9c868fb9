/*
 * Holds one record's six public fields and renders them as text: toString concatenates each field
 * between label strings produced by decryptString, which XORs every char after the first with its
 * index times that first char and with keyMask. The static counters seedA and stateB are shared by
 * all instances and rewritten on each call.
 */
package com.norlanex.mdt.core.net;

public final class Record {
    private static int seedA = 0;
    private static int stateB = 1;
    private static long keyMask = 3202699621063761158L;

    // Decodes an obfuscated string; the first char of the input is the per-string seed.
    private static String decryptString(String str) {
        int next = seedA + 81;
        stateB = next % 128;
        if (next % 2 == 0) {}
        char[] chars = str.toCharArray();
        char seed = chars[0];
        char[] out = new char[chars.length - 1];
        int next2 = seedA + 115;
        stateB = next2 % 128;
        if (next2 % 2 == 0) {}
        for (int i = 1; i < chars.length; i++) {
            int next3 = stateB + 55;
            seedA = next3 % 128;
            if (next3 % 2 == 0) {}
            // The product is taken in long arithmetic, so the cast to char keeps only the low 16
            // bits of the XOR; for example, i = 2 with a seed of 5 XORs that char with 10.
            long mix = ((long) i) * ((long) seed);
            out[i - 1] = (char) ((int) ((((long) chars[i]) ^ mix) ^ keyMask));
        }
        return new String(out);
    }

    @Override
    public final String toString() {
        String sb = decryptString("").intern() +
                this.timestamp +
                decryptString("").intern() +
                this.owner +
                decryptString("").intern() +
                this.kind +
                '\'' +
                decryptString("").intern() +
                this.detail +
                '\'' +
                decryptString("").intern() +
                this.source +
                '\'' +
                decryptString("").intern() +
                this.tag +
                '\'' +
                '}';
        int i = stateB;
        // The expression equals i + 25, so stateB 7 sets seedA to 32.
        seedA = ((i ^ 25) + ((i & 25) << 1)) % 128;
        if (seedA % 2 != 0) {
        }
        return sb;
    }

    public long timestamp;
    /**
     * String concatenation prints null fields as "null".
     */
    public String owner;
    public String kind;
    public String detail;
    public String source;
    public String tag;
}
