package com.norlanex.mdt.core.net;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class PayloadCipher {
    // Running counters; their parity decides which branch some checks take.
    private static int stateA = 0;
    private static int stateB = 1;
    private static int stateC = 102;
    private static byte[] key = new byte[] {};

    static {
        int localf = stateA;
        int localg = localf & 125;
        int localh = -(localf & 125 | localf ^ 125);
        int locali = (-localh | localg) + (-localh & localg);
        stateB = locali % 128;
        if (locali % 2 != 0) {
        }
    }

    public static byte[] encrypt(String rawText) {
        byte[] ret = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, unscramble(3, "", 174, true, 1).intern());
            Cipher cipher = Cipher.getInstance(unscramble(3, "", 174, true, 1).intern());
            byte[] bytes = rawText.getBytes(Charset.forName(unscramble(5, "", 170, true, 3).intern()));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            ret = cipher.doFinal(bytes);
        } catch (Exception e) {
            return ret;
        }

        int localj = stateA;
        int localk = ((localj | 97) << 1) - ~-((localj | 97) & ~(localj & 97)) - 1;
        stateB = localk % 128;
        if (localk % 2 == 0) {
            ((PayloadCipher) null).baseHashCode();
        }

        return ret;
    }

    private static String unscramble(int length, String text, int offset, boolean decrement, int addVal) {
        int local = stateB + 49;
        stateA = local % 128;
        if (local % 2 != 0) {
        }
        char[] ch1 = text.toCharArray();
        int local1 = stateA + 83;
        stateB = local1 % 128;
        if (local1 % 2 == 0) {
        }
        char[] ch2 = ch1;
        char[] ch3 = new char[length];
        for (int i = 0; i < length; i++) {
            ch3[i] = (char) (ch2[i] + offset);
            ch3[i] -= stateC;
        }

        // Rotate the characters by addVal positions.
        if (addVal > 0) {
            char[] ch4 = new char[length];
            System.arraycopy(ch3, 0, ch4, 0, length);
            System.arraycopy(ch4, 0, ch3, length - addVal, addVal);
            System.arraycopy(ch4, addVal, ch3, 0, length - addVal);
        }

        int local2 = stateB + 91;
        stateA = local2 % 128;
        if (local2 % 2 != 0) {
        }

        char[] ch5 = new char[length];
        for (int i = 0; i < length; i++) {
            ch5[i] = ch3[length - i - 1];
        }

        String result = new String(ch5);

        int local3 = stateA + 35;
        stateB = local3 % 128;
        if (local3 % 2 == 0) {
        }

        return result;
    }

    public static String decrypt(byte[] data) {
        String ret = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, unscramble(3, "", 174, true, 1).intern());
            Cipher cipher = Cipher.getInstance(unscramble(3, "", 174, true, 1).intern());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            ret = new String(cipher.doFinal(data), unscramble(5, "", 170, true, 3).intern());
        } catch (Exception e) {
            return ret;
        }

        int localj = stateB;
        int localk = (localj | 25) + (localj & 25);
        stateA = localk % 128;
        if (localk % 2 != 0) {
        }

        return ret;
    }

    // Invoked on null, this throws a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
