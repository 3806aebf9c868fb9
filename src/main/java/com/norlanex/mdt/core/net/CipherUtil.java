package com.norlanex.mdt.core.net;

/**
 * The cipher this component's classes call to decode their hidden strings. The component's keys
 * and tables are not part of this build, and no working cipher is given here: each call leaves
 * its buffer as it is.
 */
final class CipherUtil {

    private CipherUtil() {
    }

    static void scramble(char[] pair, char a, char b, char c, char d) {
    }

    static void blockCipher(char[] block, int[] key, boolean encrypt) {
    }

    static char[] xorChars(long salt, char[] chars) {
        return chars;
    }
}
