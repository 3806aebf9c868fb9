/*
 * Converts bytes to lowercase hexadecimal text, two chars per byte. It also holds a digraph
 * decoder that rebuilds constant strings from a square table of side modulus. The static
 * initializer decodes one such string and passes it to Charset.forName at class load. An unknown
 * or illegal name would therefore fail class initialization.
 */
package com.norlanex.mdt.core.net;

import java.nio.charset.Charset;

public final class HexCodec {

    /**
     * Side of the square table: a char c sits at row c / modulus and column c % modulus.
     */
    private static char modulus = 3;

    private static char[] alphabet = new char[]{};

    static {
        Charset.forName(HexCodec.decode("", 5, (byte) 73).intern());
    }

    // Digraph substitution over a square table of side modulus; an odd trailing char is only shifted by key.
    private static String decode(String s, int len, byte key) {
        char[] z = s.toCharArray(), digits = alphabet;
        char mod = modulus;
        char[] p = new char[len];
        // For an odd len, the last char is shifted down by key on its own, and len is cut so the
        // pair loop stays in bounds.
        if (len % 2 != 0) {
            len--;
            p[len] = (char) (z[len] - key);
        }
        if (len > 1) {
            for (int cur = 0; cur < len; cur += 2) {
                char z1 = z[cur], z2 = z[cur + 1];
                // Equal chars have no table move, so both are only shifted by key.
                if (z1 == z2) {
                    p[cur] = (char) (z1 - key);
                    p[cur + 1] = (char) (z2 - key);
                    continue;
                }
                int r1 = z1 / mod;
                int c1 = z1 % mod;
                int r2 = z2 / mod;
                int c2 = z2 % mod;
                // Same column: each char moves up one row with wrap-around; with modulus 3, row 0
                // becomes row 2 and row 1 becomes row 0.
                if (c1 == c2) {
                    int nc1 = (r1 + mod - 1) % mod;
                    int nc2 = (r2 + mod - 1) % mod;
                    p[cur] = digits[(nc1 * mod + c1)];
                    p[cur + 1] = digits[(nc2 * mod + c2)];
                } else if (r1 == r2) {
                    int nr1 = (c1 + mod - 1) % mod;
                    int nr2 = (c2 + mod - 1) % mod;
                    p[cur] = digits[(r1 * mod + nr1)];
                    p[cur + 1] = digits[(r2 * mod + nr2)];
                } else {
                    p[cur] = digits[(r1 * mod + c2)];
                    p[cur + 1] = digits[(c1 + r2 * mod)];
                }
            }
        }
        return new String(p);
    }

    public static String toHex(byte[] src) {
        StringBuilder sb = new StringBuilder(src.length << 1);
        for (int cur = 0; cur < src.length; cur++) {
            // Masking with 0xff maps negative bytes into 0..255, so -1 gives "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(src[cur] & 0xff);
            // One-digit values get a decoded pad char first, so every byte contributes exactly two
            // chars.
            if (hex.length() == 1) sb.append(HexCodec.decode("", 1, (byte) 52).intern());
            sb.append(hex);
        }
        return sb.toString();
    }
}
