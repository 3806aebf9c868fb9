package com.norlanex.mdt.core.net;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;

public final class HttpResponse {
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;
    private static char[] encodedChars = {};
    private final String digest;

    public HttpResponse(Certificate certificate) {
        try {
            MessageDigest digest = MessageDigest.getInstance(decodeString(new int[]{}, "", false).intern());
            digest.reset();
            this.digest = Base64.encodeToString(digest.digest(certificate.getPublicKey().getEncoded()), 0).trim();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(decodeString(new int[]{}, "", true).intern());
        }
    }

    // Decodes a string from the shared character table; the static counters pick the branches taken.
    private static String decodeString(int[] spec, String flags, boolean reverse) {
        try {
            int index = 0;
            int step = secondaryCounter + 69;
            primaryCounter = step % 128;
            byte[] flagBytes = flags.getBytes("");
            int offset = spec[0];
            int length = spec[1];
            int shift = spec[2];
            int rotation = spec[3];
            char[] source = new char[length];
            System.arraycopy(encodedChars, offset, source, 0, length);
            char[] decoded;
            if (flagBytes != null) {
                step = primaryCounter + 57;
                secondaryCounter = step % 128;
                int position;
                char previous;
                if (step % 2 == 0) {
                    decoded = new char[length];
                    position = 1;
                    previous = '\u0001';
                } else {
                    decoded = new char[length];
                    position = 0;
                    previous = '\0';
                }
                while (position < length) {
                    step = secondaryCounter + 31;
                    primaryCounter = step % 128;
                    if (flagBytes[position] == 1) {
                        step = primaryCounter + 59;
                        secondaryCounter = step % 128;
                        if (step % 2 != 0) {
                            decoded[position] = (char) ((source[position] << 1) + 1 - previous);
                        } else {
                            decoded[position] = (char) (0 / previous);
                        }
                    } else {
                        decoded[position] = (char) ((source[position] << 1) - previous);
                    }
                    previous = decoded[position];
                    position++;
                }
            } else {
                decoded = source;
            }
            if (rotation > 0) {
                step = primaryCounter + 33;
                secondaryCounter = step % 128;
                if (step % 2 == 0) {
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 1, length);
                    System.arraycopy(copy, 1, decoded, length * rotation, rotation);
                    System.arraycopy(copy, rotation, decoded, 1, length - rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decoded, length - rotation, rotation);
                    System.arraycopy(copy, rotation, decoded, 0, length - rotation);
                }
            }
            char[] result;
            if (reverse) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = decoded[length - i - 1];
                }
            } else {
                result = decoded;
            }
            if (shift > 0) {
                for (; index < length; index++) {
                    result[index] -= spec[2];
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        secondaryCounter = (primaryCounter + 103) % 128;
        if (obj instanceof HttpResponse) {
            secondaryCounter = (primaryCounter + 123) % 128;
            if (obj.toString().equals(toString())) {
                primaryCounter = (secondaryCounter + 71) % 128;
                secondaryCounter = (primaryCounter + 115) % 128;
                return true;
            }
        }
        secondaryCounter = (primaryCounter + 27) % 128;
        return false;
    }

    @Override
    public final int hashCode() {
        primaryCounter = (secondaryCounter + 87) % 128;
        int hashCode = this.digest.hashCode();
        secondaryCounter = (primaryCounter + 99) % 128;
        return hashCode;
    }

    @Override
    public final String toString() {
        secondaryCounter = (primaryCounter + 55) % 128;
        String str = this.digest;
        primaryCounter = (secondaryCounter + 113) % 128;
        return str;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
