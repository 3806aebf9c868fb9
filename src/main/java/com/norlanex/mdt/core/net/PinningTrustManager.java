/*
 * Server-certificate check that accepts a TLS chain only when one of its certificates matches one
 * of three pinned values. The pins and message texts are rebuilt at run time by decodeChars from
 * one shared character table. checkServerTrusted turns each certificate into a string through
 * HttpResponse in chain order and stops at the first pinned match. It then checks validity and
 * signatures from the leaf up to that certificate. Client checks and the accepted-issuer list are
 * not supported and throw.
 */
package com.norlanex.mdt.core.net;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public final class PinningTrustManager implements X509TrustManager {
    private static int decimalCursorA = 0;
    private static int decimalCursorB = 1;
    private static char[] cipherChars = {};
    private static long xorKey = -5268872674026419088L;
    /**
     * The three pins are 44-character runs taken from consecutive offsets 0, 44 and 88 of the
     * table, each with its own key character.
     */
    private final List pinnedFingerprints = Arrays.asList(new String[]{decodeChars(0, '\u19a6', 44).intern(), decodeChars(44, '\0', 44).intern(), decodeChars(88, '\uf178', 44).intern()});

    // Decodes an embedded string by XOR-ing the stored characters with a position-dependent key
    private static String decodeChars(int i, char c, int i2) {
        int cursor = decimalCursorB + 103;
        decimalCursorA = cursor % 128;
        if (cursor % 2 != 0) {
        }
        char[] cArr = new char[i2];
        cursor = decimalCursorA + 19;
        decimalCursorB = cursor % 128;
        if (cursor % 2 == 0) {
        }
        int i3 = 0;
        while (i3 < i2) {
            cursor = decimalCursorB + 113;
            decimalCursorA = cursor % 128;
            if (cursor % 2 != 0) {
            }
            // Each output character is the stored one XOR-ed with position times xorKey XOR the
            // key character, cut to 16 bits. At position 0 the product is 0, so only the key
            // character applies.
            cArr[i3] = (char) ((int) (((long) cipherChars[i + i3]) ^ ((((long) i3) * xorKey) ^ ((long) c))));
            i3++;
            cursor = decimalCursorA + 103;
            decimalCursorB = cursor % 128;
            if (cursor % 2 == 0) {
            }
        }
        return new String(cArr);
    }

    // Checks that every certificate up to the pinned one is within its validity period and signed by the next one
    private static void verifyChainTo(X509Certificate[] chain, int pinnedIndex) throws CertificateException {
        // For a match at index 2, certificates 0, 1 and 2 must each be within their dates, 0 must
        // verify with 1's public key and 1 with 2's. A match at index 0 only checks the leaf's
        // dates. Signature failures are rethrown as CertificateException.
        for (int j = 0; j <= pinnedIndex; j++) {
            chain[j].checkValidity();
            if (j < pinnedIndex) {
                try {
                    chain[j].verify(chain[j + 1].getPublicKey());
                } catch (GeneralSecurityException e) {
                    throw new CertificateException(e);
                }
            }
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
        // Only server chains are checked here; client authentication is rejected outright.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        int cursor = decimalCursorA;
        decimalCursorB = ((((cursor ^ 75) | (cursor & 75)) << 1) - ~-((cursor | 75) & ~(cursor & 75)) - 1) % 128;
        // An empty chain is treated as an argument error rather than a certificate error.
        if (x509CertificateArr.length == 0) {
            throw new IllegalArgumentException(decodeChars(132, '\0', 37).intern());
        }
        boolean z = false;
        int length = x509CertificateArr.length;
        cursor = decimalCursorA;
        decimalCursorB = (((cursor | 115) << 1) - (cursor ^ 115)) % 128;
        int i = 0;
        // Accepts the chain as soon as one certificate matches a pinned fingerprint and the chain up to it is valid
        while (i < length) {
            X509Certificate x509Certificate = x509CertificateArr[i];
            HttpResponse certificateHash = new HttpResponse(x509Certificate);
            new StringBuilder().append(decodeChars(169, '\udfc9', 8).intern()).append(certificateHash.toString());
            Logger.flush();
            String certificateHash2 = certificateHash.toString();
            // The comparison is exact string equality with the certificate's HttpResponse text, so
            // the pins must use the same format.
            if (this.pinnedFingerprints.contains(certificateHash2)) {
                cursor = decimalCursorA;
                int next = (cursor ^ 57) - ~((cursor & 57) << 1) - 1;
                decimalCursorB = next % 128;
                if (next % 2 == 0) {
                }
                decodeChars(177, '\0', 9).intern();
                Logger.flush();
                cursor = decimalCursorA + 36;
                next = ((cursor & ~0) << 1) + ~cursor;
                decimalCursorB = next % 128;
                if (next % 2 == 0) {
                }
                verifyChainTo(x509CertificateArr, i);
                z = true;
                break;
            }
            // Equals i + 1: for even i, i | 1 is i + 1 and i & 1 is 0; for odd i, i | 1 is i and i
            // & 1 is 1.
            i = (i | 1) + (i & 1);
            cursor = decimalCursorA;
            decimalCursorB = (((cursor & 11) | (cursor ^ 11)) + (cursor & 11)) % 128;
        }
        // Without a match, the exception message includes the full pin list.
        if (!z) {
            throw new CertificateException(new StringBuilder().append(decodeChars(186, '\0', 36).intern()).append(this.pinnedFingerprints.toString()).append(decodeChars(222, '\0', 1).intern()).toString());
        }
        cursor = decimalCursorA;
        decimalCursorB = (((cursor & 96) << 1) + (cursor ^ 96) - 1) % 128;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Renders a decoded prefix, the pin list and a decoded closing character.
        sb.append(decodeChars(223, '\0', 33).intern());
        sb.append(this.pinnedFingerprints.toString());
        String intern = decodeChars(256, '\uc16d', 1).intern();
        sb.append(intern);
        int cursor = decimalCursorB;
        int next = ((cursor & 63) << 1) + (cursor ^ 63);
        decimalCursorA = next % 128;
        if (next % 2 != 0) {
        }
        return sb.toString();
    }
}
