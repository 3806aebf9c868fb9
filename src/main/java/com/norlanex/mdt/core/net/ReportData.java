/*
 * Holds report data in the public fields items, author, header and footer, which callers set
 * directly. toString renders those fields after decoded label constants. decode maps each byte of
 * an encoded string, last to first, through a static char table and a fixed offset. rethrow lets
 * any checked exception raised in that work leave decode without being declared.
 */
package com.norlanex.mdt.core.net;

import java.util.List;

public final class ReportData {

    private static int stateA = 0;
    private static int stateB = 1;

    private static boolean flag1 = true;
    private static boolean flag2 = true;
    private static char[] chars = {};
    private static int number = 184;

    /**
     * The fields are public and unguarded. toString checks only items for null, and a null header,
     * author or footer prints as null.
     */
    public List items;
    public String author;
    public String header;
    public String footer;


    // Decodes a string constant through the static char table.
    private static String decode(final String text, final int[] codes, final int shift, final String encoded) {
        try {
            final int step = ReportData.stateB + 13;
            ReportData.stateA = step % 128;
            if (step % 2 != 0) {}
            final byte[] bytes = encoded.getBytes("");
            final int step2 = ReportData.stateA + 107;
            ReportData.stateB = step2 % 128;
            // The table and offset are read into locals once, so every char in one call uses the
            // same values.
            final char[] table = ReportData.chars;
            final int offset = ReportData.number;
            String s;
            if (ReportData.flag1) {
                final int length = bytes.length;
                final char[] result = new char[length];
                int i = 0;
                while (i < length) {
                    final int step3 = ReportData.stateA + 123;
                    ReportData.stateB = step3 % 128;
                    if (step3 % 2 == 0) {
                        result[i] = (char)(table[bytes[length / 0 - i] - shift] >> offset);
                        i += 55;
                    }
                    else {
                        // Walks the bytes backwards: result[0] comes from the last byte. Each byte
                        // plus shift indexes the table, and the table char minus number is the
                        // output char; with number 184, a table char of 200 gives 16. Java bytes
                        // are signed, so a byte of 0x80 or above lowers the index.
                        result[i] = (char)(table[bytes[length - 1 - i] + shift] - offset);
                        ++i;
                    }
                }
                s = new String(result);
            }
            else {
                if (!ReportData.flag2) {
                    final int length = ((Object[])null).length;
                    final char[] result = new char[length];
                    final int step4 = ReportData.stateA + 47;
                    ReportData.stateB = step4 % 128;
                    if (step4 % 2 == 0) {}
                    int i = 0;
                    while (i < length) {
                        final int step5 = ReportData.stateA + 19;
                        ReportData.stateB = step5 % 128;
                        if (step5 % 2 == 0) {
                            result[i] = (char)(table[((int[])null)[length * i] + shift] >> offset);
                            i += 32;
                        }
                        else {
                            result[i] = (char)(table[((int[])null)[length - 1 - i] - shift] - offset);
                            ++i;
                        }
                    }
                    return new String(result);
                }
                final int length = ((Object[])null).length;
                final char[] result = new char[length];
                for (int j = 0; j < length; ++j) {
                    result[j] = (char)(table[((char[])null)[length - 1 - j] - shift] - offset);
                }
                s = new String(result);
            }
            return s;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * T is inferred at the call site and erased, so the cast does nothing at run time and the
     * original Throwable, checked or not, propagates unchanged. The RuntimeException return type
     * exists only so callers can write throw rethrow(t) and the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }

    public ReportData() {
    }

    @Override
    public final String toString() {
        // The output starts with a label and a literal 0, then header, author and footer in that
        // order, each after its own label.
        final StringBuilder sb = new StringBuilder().append(decode(null, null, 127, "").intern()).append(0).append(decode(null, null, 127, "").intern()).append(this.header).append(decode(null, null, 127, "").intern()).append(this.author).append(decode(null, null, 127, "").intern()).append(this.footer);
        // items comes last and only when non-null, so a null list adds neither label nor value.
        // The label before it depends on the step's parity: shift 73 when odd, 127 when even.
        if (this.items != null) {
            final int stateB = ReportData.stateB;
            final int masked = stateB & 0x6f;
            final int mixed = stateB & 0x6f | stateB ^ 0x6f;
            final int step = ((mixed & masked) << 1) + (masked ^ mixed);
            ReportData.stateA = step % 128;
            if (step % 2 != 0) {
                sb.append(decode(null, null, 73, "").intern()).append(this.items);
            }
            else {
                sb.append(decode(null, null, 127, "").intern()).append(this.items);
            }
        }
        final String s = sb.toString();
        // Adding 98 and subtracting 1 gives stateB + 97.
        final int step2 = ReportData.stateB + 98 - 1;
        ReportData.stateA = step2 % 128;
        if (step2 % 2 != 0) {}
        return s;
    }
}
