/*
 * Holds the parts of a network address (scheme, host, path, query, port, timeout and a title) in
 * mutable fields behind getters and setters, and renders them in toString, which builds each field
 * label at run time through decode from the static encodedChars table. Two static counters,
 * flowCounter and flowIndex, are shared by every instance and rewritten modulo 128 by most
 * accessors. Their values, and the branches that decode and several accessors take on their
 * parity, therefore depend on the order of calls across all instances.
 */
package com.norlanex.mdt.core.net;

public final class UrlConfig {
    /**
     * Both counters stay within 0 to 127 because every update takes a sum modulo 128, and they are
     * only ever fed constants, never field values.
     */
    private static int flowCounter = 0;

    private static int flowIndex = 1;

    /**
     * Each decode call copies a slice starting at params[0] of length params[1] from this table,
     * so offset plus length must lie within it or arraycopy throws IndexOutOfBoundsException.
     */
    private static char[] encodedChars = {};

    private String title;
    private String host;
    private String path;
    private String query;
    private String scheme;
    private int port;
    private int timeout;

    /**
     * Rebuilds a string from a slice of encodedChars in fixed order: a bit-driven running
     * difference, a left rotation by params[3], an optional reversal, then subtracting params[2]
     * from every char. The params array must hold at least four ints.
     */
    private static String decode(boolean reverse, String bitString, int[] params) {
        try {
            int next = flowIndex + 27;
            flowCounter = next % 128;
            byte[] bytes = next % 2 != 0 ? bitString.getBytes("") : bitString.getBytes("");

            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];

            char[] table = encodedChars;
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);

            if (bytes != null) {
                char[] tmp_char = new char[length];
                int index = 0;
                char previous = '\0';
                while (index < length) {
                    int step = flowIndex + 23;
                    flowCounter = step % 128;

                    // Each output char is twice the input char plus the bit, minus the previous
                    // output; e.g. inputs 3 and 4 with bits 1 and 0 give 2*3+1-0=7, then
                    // 2*4+0-7=1.
                    if (bytes[index] == 1) {
                        tmp_char[index] = (char) ((chars[index] << 1) + 1 - previous);
                    } else {
                        tmp_char[index] = (char) ((chars[index] << 1) - previous);
                    }
                    previous = tmp_char[index];
                    index++;

                    int after = flowCounter + 65;
                    flowIndex = after % 128;
                }
                chars = tmp_char;
            }

            if (rotation > 0) {
                int step = flowIndex + 105;
                flowCounter = step % 128;
                // On the even branch this rotates left by rotation: with length 5 and rotation 2,
                // abcde becomes cdeab as the first two chars move to the end.
                if (step % 2 == 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length >>> rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length + rotation);
                }
            }

            if (reverse) {
                int step = flowIndex + 21;
                flowCounter = step % 128;
                char[] reversed = new char[length];
                for (int i = 0; i < length; i++) {
                    reversed[i] = chars[length - i - 1];
                }
                chars = reversed;
            }

            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    // This reads params[2] again, the same value as shift; char arithmetic wraps
                    // modulo 65536 when a result would drop below zero.
                    chars[i] -= params[2];
                }
            }

            return new String(chars);
        } catch (final Throwable thrown) {
            // Any failure, including checked exceptions from getBytes, leaves through rethrow as
            // the original throwable rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final String toString() {
        // The separator is decoded once and appended after every field value, while each label is
        // decoded afresh on every call; intern returns the pooled canonical instance of each
        // decoded string.
        String separator = decode(true, "", new int[]{}).intern();

        final String result = new StringBuilder()
                .append(decode(false, "", new int[]{}).intern())
                .append(this.scheme).append(separator)
                .append(decode(false, "", new int[]{}).intern())
                .append(this.query).append(separator)
                .append(decode(true, "", new int[]{}).intern())
                .append(this.host).append(separator)
                .append(decode(true, "", new int[]{}).intern())
                .append(this.path).append(separator)
                .append(decode(false, "", new int[]{}).intern())
                .append(this.title).append(separator)
                .append(decode(false, "", new int[]{}).intern())
                .append(this.port).append(separator)
                .append(decode(false, "", new int[]{}).intern())
                .append(this.timeout).append(separator)
                .toString();

        flowCounter = (flowIndex + 5) % 128;

        return result;
    }

    public final String getHost() {
        flowCounter = (flowIndex + 53) % 128;
        return this.host;
    }

    public final void setScheme(final String scheme) {
        flowIndex = (flowCounter + 63) % 128;
        this.scheme = scheme;
    }

    public final String getPath() {
        flowCounter = (flowIndex + 53) % 128;
        final String path = this.path;

        int next = flowCounter + 63;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            // Dereferences null on purpose: throws NullPointerException on even counter values
            ((UrlConfig) null).superHashCode();
        }
        return path;
    }

    public final void setPath(final String path) {
        flowIndex = (flowCounter + 61) % 128;
        this.path = path;
        flowIndex = (flowCounter + 117) % 128;
    }

    public final String getQuery() {
        int next = flowCounter + 85;
        flowIndex = next % 128;
        final String query = this.query;
        if (next % 2 == 0) {
            ((UrlConfig) null).superHashCode();
        }
        return query;
    }

    public final void setTitle(final String title) {
        int next = flowIndex + 27;
        flowCounter = next % 128;
        this.title = title;
        if (next % 2 != 0) {
            ((UrlConfig) null).superHashCode();
        }
    }

    public final String getTitle() {
        flowCounter = (flowIndex + 31) % 128;
        final String title = this.title;
        flowCounter = (flowIndex + 75) % 128;
        return title;
    }

    public final void setPort(final int port) {
        flowCounter = (flowIndex + 21) % 128;
        this.port = port;
        flowCounter = (flowIndex + 29) % 128;
    }

    public final void setQuery(final String query) {
        int next = flowCounter + 111;
        flowIndex = next % 128;
        this.query = query;
        if (next % 2 == 0) {
            ((UrlConfig) null).superHashCode();
        }
    }

    public final String getScheme() {
        flowIndex = (flowCounter + 105) % 128;
        final String scheme = this.scheme;
        flowCounter = (flowIndex + 75) % 128;
        return scheme;
    }

    public final void setTimeout(final int timeout) {
        flowCounter = (flowIndex + 87) % 128;
        this.timeout = timeout;
        flowIndex = (flowCounter + 73) % 128;
    }

    public final void setHost(final String host) {
        flowIndex = (flowCounter + 81) % 128;
        this.host = host;
        flowIndex = (flowCounter + 65) % 128;
    }

    public final int getPort() {
        flowCounter = (flowIndex + 97) % 128;
        return this.port;
    }

    public final int getTimeout() {
        flowCounter = (flowIndex + 97) % 128;
        final int timeout = this.timeout;

        int next = flowIndex + 101;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((UrlConfig) null).superHashCode();
        }
        return timeout;
    }

    /**
     * The unchecked cast to the inferred T lets any Throwable, checked or not, be thrown without a
     * throws clause at callers. The RuntimeException return type only lets callers write throw
     * rethrow(...), since the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's identity-based hash, bypassing any override; within this class it is only
     * invoked through a null reference in the accessors.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    private String headerValue;
    private int mode;
    private String id;

    /**
     * The value of the request header the fetch sets; nothing visible here sets it.
     */
    public final String getHeaderValue() {
        return this.headerValue;
    }

    /**
     * No member of this class assigns mode or id, so within it they keep their defaults of 0 and
     * null.
     */
    public final int getMode() {
        return this.mode;
    }

    public final String getId() {
        return this.id;
    }
}
