/*
 * Holds a device's host, token, label, brand, model, region, a level and a three-part version
 * (major, minor, patch) as Serializable fields. Each accessor reads or writes one field directly,
 * but around that it advances the shared static lastState and nextState counters by a constant
 * modulo 128, so a call on any instance changes the values later calls see. toString joins the
 * field values with text fragments XOR-decoded from the static encodedChars table, and inside host
 * it replaces one decoded fragment with another.
 */
package com.norlanex.mdt.core.net;

import java.io.Serializable;

public final class DeviceInfo2 implements Serializable {
    private String host;
    private String token;
    private String label;
    private int major;
    private int minor;
    private int patch;
    private String brand;
    private String model;
    private int level;
    private String region;

    // Counters updated on every call; they only feed parity checks.
    private static int lastState = 0;
    /**
     * Both counters start at 0 and 1, and every update adds a positive constant to one of them
     * before taking % 128, so they stay within 0..127.
     */
    private static int nextState = 1;

    private static char[] encodedChars = {};
    /**
     * Multiplied by the char index inside decodeString; the method's char parameter of the same
     * name shadows this field, so the loop names the field through the class.
     */
    private static long xorKey = -8169980416048896456l;

    // XOR-decodes a slice of the encoded character table.
    private static String decodeString(int offset, int length, char xorKey) {
        // lastState is not changed here, so each loop step writes the same (lastState + 15) % 128
        // into nextState.
        int state = lastState + 3;
        nextState = state % 128;

        if (state % 2 == 0) {

        }

        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The char cast keeps only the low 16 bits, so result char i is encodedChars[offset +
            // i] XOR the low bits of i times the key XOR the parameter; for i = 0 the product term
            // is zero.
            long k1 = i * DeviceInfo2.xorKey;
            result[i] = (char) (encodedChars[offset + i] ^ k1 ^ xorKey);

            state = lastState + 15;
            nextState = state % 128;

            if (state % 2 == 0) {

            }
        }
        return new String(result);

    }
    @Override
    public final String toString() {
        // The fragment slices are contiguous, from offset 0 with length 7 up to offset 111 with
        // length 2, so encodedChars must hold at least 113 chars.
        StringBuilder append = new StringBuilder()
                .append(decodeString(0, 7, '\u57c6').intern())
                .append(this.major)
                .append(decodeString(7, 10, '\0').intern())
                .append(this.label)
                .append(decodeString(17, 14, '\u5092').intern())
                .append(this.host.replace(decodeString(31, 1, '\0').intern(), decodeString(32, 2, '\0').intern()))
                .append(decodeString(34, 13, '\0').intern())
                .append(this.minor)
                .append(decodeString(47, 12, '\0').intern())
                .append(this.patch)
                .append(decodeString(59, 14, '\ub47d').intern())
                .append(this.model)
                .append(decodeString(73, 19, '\0').intern())
                .append(this.level)
                .append(decodeString(92, 19, '\0').intern())
                .append(this.region)
                .append(decodeString(111, 2, '\0').intern());

        int state = nextState;
        // flipped plus carry is nextState + 0x27, so with nextState at 1 lastState becomes 40.
        int flipped = state & ~0x27 | ~state & 0x27;
        int carry = (state & 0x27) << 1;
        int sum = ((carry & flipped) << 1) + (flipped ^ carry);
        lastState = sum % 128;
        if (sum % 2 == 0) {

        }

        return append.toString();
    }

    public final int getMinor() {
        int state = lastState;
        // These steps add 11 to lastState, and the later block sets nextState again to (lastState
        // + 35) % 128.
        int flipped = state & ~0xb | ~state & 0xb;
        int carry = -((state & 0xb) << 1);
        int sum = (-carry | flipped) + (-carry & flipped);
        nextState = sum % 128;
        if (sum % 2 == 0) {

        }

        int n = this.minor;

        int current = lastState;
        int next = (current & 0x23 | current ^ 0x23) + (current & 0x23);
        nextState = next % 128;
        if (next % 2 == 0) {
            ((DeviceInfo2) null).callSuperHashCode();
        }
        return n;
    }

    public final void setModel(String v) {
        int state = lastState + 52;
        // 2 * state + ~state equals state - 1, so nextState becomes (lastState + 51) % 128.
        int next = ((state & ~0) << 1) + (~state);
        nextState = next % 128;
        if (next % 2 == 0) {

        }
        this.model = v;
    }

    public final int getMajor() {
        // Equivalent to lastState + 121; both arms of the return give major.
        int state = ((lastState | 0x7a) << 1) - (lastState ^ 0x7a) - 1;
        nextState = state % 128;
        return (state % 2 != 0) ? major : major;
    }

    public final void setLevel(int v) {
        // lastState becomes (nextState + 99) % 128, and afterwards nextState becomes (lastState +
        // 79) % 128.
        int state = nextState + 100 - 1;
        lastState = state % 128;
        if ((state % 2 != 0)) {

        }
        this.level = v;

        int current = lastState;
        int next = ((current & 0x50) << 1) + (current ^ 0x50) - 1;
        nextState = next % 128;
        if (next % 2 == 0) {
        }
    }

    public final void setToken(String v) {
        int state = lastState;
        // sum is lastState + 103; the later block adds 45 to lastState by pairing (x & 0x2d) with
        // (x | 0x2d).
        int flipped = state ^ 0x67;
        int carry = (state & 0x67) << 1;
        int sum = ((carry & flipped) << 1) + (flipped ^ carry);
        nextState = sum % 128;
        if (sum % 2 == 0) {
        }
        this.token = v;

        int current = lastState;
        int low = current & 0x2d;
        int negated = -(current & 0x2d | current ^ 0x2d);
        int next = ((-negated & low) << 1) + (-negated ^ low);
        nextState = next % 128;
        if (next % 2 == 0) {
        }
    }

    public final String getLabel() {
        // (x | 3) plus (x & 3) is x + 3.
        int state = (lastState | 3) + (lastState & 3);
        nextState = state % 128;
        String l = this.label;
        if (state % 2 == 0) {
            ((DeviceInfo2) null).callSuperHashCode();
        }
        return l;
    }

    public final void setMajor(int v) {
        int state = nextState;
        int low = state & 0x33;
        int negated = -(state | 0x33);
        int sum = (-negated | low) + (-negated & low);
        lastState = sum % 128;
        int n;
        // Either value of n reaches the default label shared with case 79, so major is assigned on
        // every call.
        if (sum % 2 != 0) {
            n = 84;
        } else {
            n = 79;
        }
        switch (n) {
            case 79:
            default:
                this.major = v;
        }
    }

    public final void setHost(String v) {
        int state = nextState;
        // Twice (state | 0x69) minus (state ^ 0x69) gives nextState + 105 for lastState.
        int doubled = (state ^ 0x69 | state & 0x69) << 1;
        int negated = -(~state & 0x69 | state & ~0x69);
        int sum = ((negated & doubled) << 1) + (doubled ^ negated);
        lastState = sum % 128;
        if (sum % 2 != 0) {

        }
        this.host = v;
    }

    public final String getHost() {
        int state = lastState;
        // sum works out to lastState + 89, and next to nextState + 17.
        int doubled = (state | 0x59) << 1;
        int flipped = (state | 0x59) & ~(state & 0x59);
        int sum = ((-flipped & doubled) << 1) + (-flipped ^ doubled);
        nextState = sum % 128;
        if (sum % 2 == 0) {

        }

        String h = this.host;

        int current = nextState;
        int next = ((current & 0x11) << 1) + (~(current & 0x11) & (current | 0x11));
        lastState = next % 128;
        if (next % 2 != 0) {

        }
        return h;
    }

    public final void setPatch(int v) {
        // lastState becomes (nextState + 67) % 128, and afterwards nextState becomes (lastState +
        // 33) % 128.
        int state = nextState + 68 - 1;
        lastState = state % 128;
        if (state % 2 != 0) {
            this.patch = v;
            ((DeviceInfo2) null).callSuperHashCode();
        } else {
            this.patch = v;
        }

        int current = lastState;
        int next = ((current & 0x21) << 1) + (current ^ 0x21);
        nextState = next % 128;
        if (next % 2 == 0) {

        }
    }

    public final void setBrand(String v) {
        int state = nextState;
        // lastState becomes (nextState + 73) % 128; this setter has no second counter step.
        int flipped = state ^ 0x49;
        int carry = -((state & 0x49) << 1);
        int sum = ((-carry & flipped) << 1) + (-carry ^ flipped);
        lastState = sum % 128;
        this.brand = v;
    }

    public final int getPatch() {
        int state = nextState;
        // Since ~-y equals y - 1, this simplifies to nextState + 57; the later block adds 95.
        int sum = ((state ^ 0x39 | state & 0x39) << 1) - ~-(state ^ 0x39) - 1;
        lastState = sum % 128;
        if (sum % 2 != 0) {

        }
        int n = this.patch;

        int current = lastState;
        int low = current & 0x5f;
        int combined = current & 0x5f | current ^ 0x5f;
        int next = ((combined & low) << 1) + (low ^ combined);
        nextState = next % 128;
        if (next % 2 == 0) {

        }
        return n;
    }

    public final void setMinor(int v) {
        int state = nextState;
        // Twice (state | 0x17) less (state ^ 0x17) is nextState + 23; both switch arms assign
        // minor, so parity does not change the result.
        int sum = ((state ^ 0x17 | state & 0x17) << 1) - ((state | 0x17) & ~(state & 0x17));
        lastState = sum % 128;

        switch (sum % 2 != 0 ? 13 : 6) {
            case 6: {
                this.minor = v;
                break;
            }
            default: {
                this.minor = v;
                break;
            }
        }

        int current = lastState;
        int flipped = ~(current & 0x37) & (current | 0x37);
        int carry = (current & 0x37) << 1;
        int next = (carry | flipped) + (flipped & carry);
        nextState = next % 128;
        if (next % 2 == 0) {

        }
    }

    public final void setLabel(String v) {
        // lastState becomes (nextState + 123) % 128, then nextState becomes (lastState + 77) %
        // 128.
        int state = (nextState | 0x7b) + (nextState & 0x7b);
        lastState = state % 128;
        if (state % 2 != 0) {

        }
        this.label = v;

        int current = lastState;
        int next = (current | 0x4d) + (current & 0x4d);
        nextState = next % 128;
        if (next % 2 == 0) {

        }
    }

    public final String getModel() {
        // After both steps nextState holds (lastState + 97) % 128, since the second assignment
        // replaces the first.
        int state = lastState + 126 - 1;
        nextState = state % 128;
        if (state % 2 == 0) {

        }
        String m = this.model;

        int current = lastState;
        int next = (current | 0x61) + (current & 0x61);
        nextState = next % 128;
        if (next % 2 == 0) {
            ((DeviceInfo2) null).callSuperHashCode();
        }
        return m;
    }

    public final void setRegion(String v) {
        int state = nextState;
        // Both steps write lastState from nextState, adding 125 and then 81, and the second result
        // is the one kept.
        int flipped = ~(state & 0x7d) & (state | 0x7d);
        int carry = (state & 0x7d) << 1;
        int sum = (carry | flipped) + (flipped & carry);
        lastState = sum % 128;
        if (sum % 2 != 0) {

        }
        this.region = v;

        int current = nextState;
        int doubled = (current ^ 0x51 | current & 0x51) << 1;
        int negated = -(current ^ 0x51);
        int next = (negated | doubled) + (doubled & negated);
        lastState = next % 128;
        if (next % 2 != 0) {

        }
    }

    public final int getLevel() {
        int state = nextState;
        // (s & 0x21) - ~(s | 0x21) - 1 equals nextState + 33; the second step, nextState + 15,
        // replaces lastState and picks the switch case.
        int sum = (state & 0x21) - ~(state & 0x21 | state ^ 0x21) - 1;
        lastState = sum % 128;
        if (sum % 2 != 0) {

        }
        int l = this.level;

        int current = nextState;
        int flipped = current & ~0xf | ~current & 0xf;
        int carry = -((current & 0xf) << 1);
        int next = ((-carry & flipped) << 1) + (-carry ^ flipped);
        lastState = next % 128;

        switch (next % 2 != 0 ? 37 : 43) {
            case 37: {
                ((DeviceInfo2) null).callSuperHashCode();
            }
        }
        return l;
    }

    // Invoked through a null reference on branches the parity-keeping counters never reach.
    private int callSuperHashCode() {
        return super.hashCode();
    }
}
