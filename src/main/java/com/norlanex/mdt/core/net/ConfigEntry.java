/*
 * Holds one ranked entry: a name, a DeviceInfo2 reference, an extras map, four int counts and a
 * note, reached through plain getters and setters and ordered by rank alone through compareTo.
 * Each access also moves two static counters that every instance shares. Every update adds a
 * positive constant to one counter and reduces the sum modulo 128, so both counters stay within 0
 * to 127. toString builds its text by placing a decoded label constant before each field value. No
 * call order is required, but name and meta stay null until their setters run.
 */
package com.norlanex.mdt.core.net;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Comparable is used raw, so compareTo takes Object and casts it; passing anything that is not a
 * ConfigEntry fails with ClassCastException.
 */
public final class ConfigEntry implements Serializable, Comparable {
    private String name;
    private DeviceInfo2 meta;
    private HashMap extras;
    private int rank;
    private int size;
    private int count;
    private int total;
    private String note;


    /**
     * Both counters are static, so every ConfigEntry and every method call moves the same pair of
     * values. Java serialization skips statics, so the counters are not written with an instance.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Subtracted from every shifted char in decode: for a source char of 10 and a shift of 264,
     * the output char is 10 + 264 - 195 = 79.
     */
    private static int charOffset = 195;

    // Decodes a string constant: shifts every char, rotates the result and optionally reverses it.
    private static String decode(final boolean reverse, final String encoded, final int shift, int rotation, final int length) {
        final int step = ConfigEntry.stateB + 75;
        ConfigEntry.stateA = step % 128;
        final int step2 = ConfigEntry.stateA + 49;
        ConfigEntry.stateB = step2 % 128;
        if (step2 % 2 == 0) {}
        final char[] source = encoded.toCharArray();
        final char[] decoded = new char[length];
        int j = 0;
        while (j < length) {
            final int step3 = ConfigEntry.stateB + 3;
            ConfigEntry.stateA = step3 % 128;
            if (step3 % 2 != 0) {}
            // The sum is cast to char and the compound subtraction casts back to char, so each
            // result wraps within 16 bits rather than going negative.
            decoded[j] = (char)(source[j] + shift);
            decoded[j] -= ConfigEntry.charOffset;
            ++j;
        }
        // Replacing rotation with length - rotation and then moving the two slices rotates left by
        // the original amount: with length 5 and rotation 2, rotation becomes 3 and a b c d e
        // becomes c d e a b. A rotation of 0 or less leaves the chars in place.
        if (rotation > 0) {
            rotation = length - rotation;
            final char[] copy = new char[length];
            // The copy is needed because both slices are written back into decoded, which would
            // otherwise overwrite chars that have not been moved yet.
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, rotation, length - rotation);
            System.arraycopy(copy, length - rotation, decoded, 0, rotation);
        }
        char[] result = decoded;
        // Reversal runs after rotation, so with reverse set the rotated c d e a b comes out as b a
        // e d c.
        if (reverse) {
            result = new char[length];
            for (int k = 0; k < length; ++k) {
                result[k] = decoded[length - k - 1];
            }
            final int step4 = ConfigEntry.stateB + 115;
            ConfigEntry.stateA = step4 % 128;
            if (step4 % 2 != 0) {}
        }
        return new String(result);
    }

    public ConfigEntry() {
        // extras and note start non-null, while name and meta stay null until they are set.
        this.extras = new HashMap();
        this.note = "";
    }

    @Override
    public final int compareTo(final Object o) {
        int result = 0;
        final int stateB = ConfigEntry.stateB;
        // (b | 0x38) + (b & 0x38) equals b + 56, and -2 - ~x equals x - 1, so the step is stateB +
        // 55; starting from stateB 1 it is 56.
        final int step = -2 - ~((stateB | 0x38) + (stateB & 0x38));
        ConfigEntry.stateA = step % 128;
        // Both parity branches make the same cast and test. A smaller rank breaks out of the
        // labeled block to the -1 path, skipping the greater-than and equal cases.
        lessThan: {
            final ConfigEntry other;
            if (step % 2 != 0) {
                other = (ConfigEntry)o;
                if (this.rank < other.rank) {
                    break lessThan;
                }
            }
            else {
                other = (ConfigEntry)o;
                if (this.rank < other.rank) {
                    break lessThan;
                }
            }
            // A null argument casts without error but fails here or above with
            // NullPointerException when other.rank is read.
            if (this.rank > other.rank) {
                final int stateB2 = ConfigEntry.stateB;
                // These three lines reduce to stateB + 49: doubled is 2 * (b | 0x31), negated is
                // -(b ^ 0x31), the last line adds the two, and 2 * (b | m) - (b ^ m) equals b + m.
                final int doubled = (stateB2 ^ 0x31 | stateB2 & 0x31) << 1;
                final int negated = -(~stateB2 & 0x31 | stateB2 & ~0x31);
                final int step2 = ((negated & doubled) << 1) + (doubled ^ negated);
                ConfigEntry.stateA = step2 % 128;
                final int stateA = ConfigEntry.stateA;
                // mixed is stateA ^ 0x55; adding back twice stateA & 0x55 on the next two lines
                // gives stateA + 85.
                final int mixed = stateA & ~0x55 | ~stateA & 0x55;
                final int negated2 = -((stateA & 0x55) << 1);
                final int step3 = ((-negated2 & mixed) << 1) + (-negated2 ^ mixed);
                ConfigEntry.stateB = step3 % 128;
                return 1;
            }
            // Reached only when the ranks are equal, because both smaller and larger returned or
            // broke out earlier; result is still 0 here.
            final int stateB3 = ConfigEntry.stateB;
            final int masked = stateB3 & 0x77;
            final int negated3 = -(stateB3 & 0x77 | stateB3 ^ 0x77);
            final int step4 = ((-negated3 & masked) << 1) + (-negated3 ^ masked);
            ConfigEntry.stateA = step4 % 128;
            return result;
        }
        result = -1;
        final int stateA2 = ConfigEntry.stateA;
        final int step5 = ((stateA2 | 0x24) << 1) - (stateA2 ^ 0x24) - 1;
        ConfigEntry.stateB = step5 % 128;
        if (step5 % 2 == 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Appends rank, size, total, count, name and note in that order, each after its own
        // decoded label, then a closing decoded constant. meta and extras are not printed, and a
        // null name or note appears as the text null.
        final String text = new StringBuilder().append(decode(true, "", 264, 1, 7).intern()).append(this.rank).append(decode(true, "", 264, 5, 13).intern()).append(this.size).append(decode(false, "", 273, 9, 15).intern()).append(this.total).append(decode(false, "", 282, 15, 16).intern()).append(this.count).append(decode(false, "", 265, 2, 11).intern()).append(this.name).append(decode(false, "", 261, 6, 12).intern()).append(this.note).append(decode(false, "", 274, 1, 2).intern()).toString();
        final int stateA = ConfigEntry.stateA;
        // (a | 0x57) + (a & 0x57) equals a + 87, so from stateA 0 the step is 87 and stateB
        // becomes 87.
        final int step = (stateA | 0x57) + (stateA & 0x57);
        ConfigEntry.stateB = step % 128;
        if (step % 2 == 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
        return text;
    }

    public final String getName() {
        final int stateB = ConfigEntry.stateB;
        final int masked = stateB & 0x1b;
        final int mixed = stateB & 0x1b | stateB ^ 0x1b;
        // masked | mixed is b | 0x1b, so the step is (b | 0x1b) + (b & 0x1b), that is stateB + 27.
        final int step = (mixed | masked) + (masked & mixed);
        ConfigEntry.stateA = step % 128;
        final String name = this.name;
        if (step % 2 != 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    public final void setCount(final int count) {
        final int base = ConfigEntry.stateB;
        final int step = base + 123 - 1 - 1;
        ConfigEntry.stateA = step % 128;
        if (step % 2 != 0) {}
        this.count = count;
        final int step2 = ConfigEntry.stateB + 1;
        ConfigEntry.stateA = step2 % 128;
        if (step2 % 2 != 0) {}
    }

    public final void setName(final String name) {
        final int base = ConfigEntry.stateB + 107 - 1;
        // base | 0xffffffff is always -1 and base & ~0 is base, so the step is base - 1, that is
        // stateB + 105.
        final int step = (base | 0xffffffff) + (base & ~0);
        ConfigEntry.stateA = step % 128;
        this.name = name;
        final int stateB = ConfigEntry.stateB;
        // Rewritten as (b ^ 0x3f) + 2 * (b & 0x3f), this is stateB + 63.
        final int step2 = (stateB & ~0x3f | ~stateB & 0x3f) - ~((stateB & 0x3f) << 1) - 1;
        ConfigEntry.stateA = step2 % 128;
    }

    public final int getRank() {
        final int step = ConfigEntry.stateB + 106 - 1;
        ConfigEntry.stateA = step % 128;
        final int rank = this.rank;
        final int stateB = ConfigEntry.stateB;
        // Twice the shared bits plus the differing bits gives stateB + 55.
        final int step2 = ((stateB & 0x37) << 1) + (stateB ^ 0x37);
        ConfigEntry.stateA = step2 % 128;
        return rank;
    }

    public final DeviceInfo2 getMeta() {
        final int stateB = ConfigEntry.stateB;
        final int step = ((stateB | 0xb) << 1) - (stateB ^ 0xb);
        ConfigEntry.stateA = step % 128;
        if (step % 2 != 0) {}
        final DeviceInfo2 meta = this.meta;
        final int stateB2 = ConfigEntry.stateB;
        final int step2 = (stateB2 | 9) + (stateB2 & 9);
        ConfigEntry.stateA = step2 % 128;
        if (step2 % 2 != 0) {}
        return meta;
    }

    public final void setRank(final int rank) {
        final int stateB = ConfigEntry.stateB;
        final int sum = ((stateB | 0xa) << 1) - (stateB ^ 0xa);
        // sum is stateB + 10, and sum << 1 plus ~sum is 2 * sum - sum - 1, so the step is stateB +
        // 9.
        final int step = (sum << 1) + ~sum;
        ConfigEntry.stateA = step % 128;
        this.rank = rank;
        final int stateA = ConfigEntry.stateA;
        final int step2 = (stateA | 0x13) + (stateA & 0x13);
        ConfigEntry.stateB = step2 % 128;
    }

    public final void setMeta(final DeviceInfo2 meta) {
        final int stateA = ConfigEntry.stateA;
        final int doubled = (stateA | 0x49) << 1;
        final int mixed = ~stateA & 0x49 | stateA & ~0x49;
        // doubled minus mixed is 2 * (a | 0x49) - (a ^ 0x49), which equals stateA + 73.
        final int step = (-mixed | doubled) + (-mixed & doubled);
        ConfigEntry.stateB = step % 128;
        if (step % 2 == 0) {}
        this.meta = meta;
        final int step2 = ConfigEntry.stateA + 3;
        ConfigEntry.stateB = step2 % 128;
        if (step2 % 2 == 0) {}
    }

    public final void setExtras(final HashMap extras) {
        final int stateB = ConfigEntry.stateB;
        final int step = ((stateB & 0x49) << 1) + (stateB ^ 0x49);
        ConfigEntry.stateA = step % 128;
        // Stores the caller's map itself, not a copy, so later changes made through either
        // reference are seen through the other and through getExtras.
        this.extras = extras;
        if (step % 2 != 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
        final int stateB2 = ConfigEntry.stateB;
        final int masked = stateB2 & 0x41;
        final int mixed = stateB2 & 0x41 | stateB2 ^ 0x41;
        final int step2 = ((masked | mixed) << 1) - (mixed ^ masked);
        ConfigEntry.stateA = step2 % 128;
        if (step2 % 2 != 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
    }

    public final HashMap getExtras() {
        final int stateB = ConfigEntry.stateB;
        final int masked = stateB & 0x4b;
        final int mixed = stateB & 0x4b | stateB ^ 0x4b;
        final int step = ((mixed & masked) << 1) + (masked ^ mixed);
        ConfigEntry.stateA = step % 128;
        if (step % 2 != 0) {}
        // Returns the stored map itself, so callers can change this entry's extras without calling
        // setExtras.
        final HashMap extras = this.extras;
        final int stateB2 = ConfigEntry.stateB;
        final int masked2 = stateB2 & 0x73;
        final int negated = -(stateB2 & 0x73 | stateB2 ^ 0x73);
        final int step2 = ((-negated | masked2) << 1) - (-negated ^ masked2);
        ConfigEntry.stateA = step2 % 128;
        return extras;
    }

    public final void setSize(final int size) {
        final int stateB = ConfigEntry.stateB;
        // (b | 0x3a) + (b & 0x3a) - 1 is stateB + 57.
        final int step = (stateB | 0x3a) + (stateB & 0x3a) - 1;
        ConfigEntry.stateA = step % 128;
        this.size = size;
        if (step % 2 != 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
        final int stateA = ConfigEntry.stateA;
        final int mixed = stateA ^ 0x13;
        final int doubled = (stateA & 0x13) << 1;
        final int step2 = ((mixed | doubled) << 1) - (doubled ^ mixed);
        ConfigEntry.stateB = step2 % 128;
        if (step2 % 2 == 0) {}
    }

    public final int getCount() {
        final int stateB = ConfigEntry.stateB;
        // The xor part plus twice the and part is stateB + 41; subtracting ~ of a value and then 1
        // adds the value.
        final int step = (stateB & ~0x29 | ~stateB & 0x29) - ~((stateB & 0x29) << 1) - 1;
        ConfigEntry.stateA = step % 128;
        if (step % 2 != 0) {}
        final int count = this.count;
        final int step2 = ConfigEntry.stateA + 17 - 1 - 1;
        ConfigEntry.stateB = step2 % 128;
        return count;
    }

    public final void setTotal(final int total) {
        final int stateB = ConfigEntry.stateB;
        final int step = (stateB & 0xd | stateB ^ 0xd) + (stateB & 0xd);
        ConfigEntry.stateA = step % 128;
        this.total = total;
        if (step % 2 != 0) {
            try {
                ((ConfigEntry)null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
        final int stateA = ConfigEntry.stateA;
        final int mixed = ~(stateA & 0x61) & (stateA | 0x61);
        final int negated = -((stateA & 0x61) << 1);
        final int step2 = ((-negated & mixed) << 1) + (-negated ^ mixed);
        ConfigEntry.stateB = step2 % 128;
        if (step2 % 2 == 0) {}
    }

    public final void setNote(final String note) {
        final int stateA = ConfigEntry.stateA;
        // -2 - ~x is x - 1 and the inner term is stateA + 0x66, so the step is stateA + 101.
        final int step = -2 - ~(((stateA | 0x66) << 1) - (stateA ^ 0x66));
        ConfigEntry.stateB = step % 128;
        this.note = note;
        final int stateB = ConfigEntry.stateB;
        final int sum = ((stateB | 0x7e) << 1) - (stateB ^ 0x7e);
        // (sum | -1) << 1 is -2 and -2 - ~sum is sum - 1, so stateA becomes (stateB + 125) mod
        // 128.
        final int step2 = ((sum | 0xffffffff) << 1) - ~sum;
        ConfigEntry.stateA = step2 % 128;
    }

    public final int getTotal() {
        final int stateA = ConfigEntry.stateA;
        // 2 * (a | 0x5b) - (a ^ 0x5b) equals stateA + 91.
        final int step = ((stateA | 0x5b) << 1) - (stateA ^ 0x5b);
        ConfigEntry.stateB = step % 128;
        if (step % 2 == 0) {}
        final int total = this.total;
        final int stateB = ConfigEntry.stateB;
        final int step2 = ((stateB & 0x6e) << 1) + (stateB ^ 0x6e) - 1;
        ConfigEntry.stateA = step2 % 128;
        if (step2 % 2 != 0) {}
        return total;
    }

    private int superHashCode() {
        // This class does not override hashCode, so super reaches Object.hashCode and returns the
        // identity hash.
        return super.hashCode();
    }
}
