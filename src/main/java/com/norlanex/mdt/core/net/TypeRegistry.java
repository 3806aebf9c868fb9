/*
 * Resolves type names to Class objects and converts strings to values of those types, with every
 * name produced at run time by decodeString from _keyTable and _keySalt. The static block fills
 * primitiveTypes once during class initialization, so the table and salt must already hold their
 * values at that point. classForName checks that map before falling back to Class.forName.
 * parseValue matches a name against thirty decoded names and parses the value to the matching
 * type.
 */
package com.norlanex.mdt.core.net;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public final class TypeRegistry {

    // Encoded string table; must be initialized before the type map below.
    private static char[] _keyTable = new char[]{};
    /**
     * Multiplied by each character's index in decodeString, so it has no effect on the character
     * at index 0.
     */
    private static long _keySalt = 6013305702908206759L;

    /**
     * Only the static block writes this map; class initialization finishes before any caller can
     * read it, so the unsynchronized HashMap is written once and then only read.
     */
    private static final Map<String, Class<?>> primitiveTypes = new HashMap<>();
    static {
        // Each key is decoded and interned once here, and parseValue decodes the same names with
        // the same arguments. All nineteen keys put here are also among parseValue's cases.
        primitiveTypes.put(decodeString(0, '\ua417', 6).intern(),    String.class);
        primitiveTypes.put(decodeString(22, '\u8383', 7).intern(),   boolean.class);
        primitiveTypes.put(decodeString(29, '\u7821', 7).intern(),   Boolean.class);
        primitiveTypes.put(decodeString(53, '\000', 4).intern(),     byte.class);
        primitiveTypes.put(decodeString(57, '\000', 4).intern(),     Byte.class);
        primitiveTypes.put(decodeString(75, '\ud76c', 4).intern(),   char.class);
        primitiveTypes.put(decodeString(79, '\u6d24', 9).intern(),   Character.class);
        primitiveTypes.put(decodeString(107, '\000', 5).intern(),    short.class);
        primitiveTypes.put(decodeString(112, '\000', 5).intern(),    Short.class);
        primitiveTypes.put(decodeString(132, '\u3d80', 3).intern(),  int.class);
        primitiveTypes.put(decodeString(135, '\000', 7).intern(),    Integer.class);
        primitiveTypes.put(decodeString(159, '\000', 4).intern(),    long.class);
        primitiveTypes.put(decodeString(163, '\u2a42', 4).intern(),  Long.class);
        primitiveTypes.put(decodeString(181, '\000', 6).intern(),    double.class);
        primitiveTypes.put(decodeString(187, '\ud0a6', 6).intern(),  Double.class);
        primitiveTypes.put(decodeString(209, '\u687d', 5).intern(),  float.class);
        primitiveTypes.put(decodeString(214, '\000', 5).intern(),    Float.class);
        primitiveTypes.put(decodeString(234, '\u7081', 10).intern(), BigDecimal.class);
        primitiveTypes.put(decodeString(264, '\000', 10).intern(),   BigInteger.class);
    }

    /**
     * Class.forName never returns primitive classes such as int.class, so this map is the only way
     * this method can return them.
     */
    public static Class<?> classForName(String name) {
        Class<?> cls = primitiveTypes.get(name);
        if (cls == null) {
            try {
                // Names not in the map load through the caller's class loader and initialize the
                // class. A null name misses the map and then makes Class.forName throw
                // NullPointerException.
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                // sneakyThrow always throws, so this throw is never reached; its RuntimeException
                // return type only lets the compiler treat the branch as ending here.
                throw sneakyThrow(e);
            }
        }
        return cls;
    }

    /**
     * Converts a string value to the type with the given name.
     * Returns null for a null value, an empty char value or an unsupported type.
     */
    public static Object parseValue(String className, String value) {
        // A null className is not checked and throws NullPointerException at hashCode below.
        if (value == null) return null;
        // The hash only picks a case; each case still compares with equals, because different
        // strings can share a hash code.
        switch (className.hashCode()) {
            case -891985903:
                // Two different names, here and in the case at 94, return the string itself
                // unchanged.
                if (className.equals(decodeString(0, '\ua417', 6).intern())) return value;
                break;
            case 3039496:
                // Numeric parses throw NumberFormatException on malformed or out-of-range text,
                // for example "300" for a byte, and the exception reaches the caller.
                if (className.equals(decodeString(53, '\000', 4).intern())) return (byte)  Byte.parseByte(value);
                break;
            case 2086184:
                if (className.equals(decodeString(57, '\000', 4).intern())) return (byte)  Byte.parseByte(value);
                break;
            case 104431:
                if (className.equals(decodeString(132, '\u3d80', 3).intern())) return (int)   Integer.parseInt(value);
                break;
            case 109413500:
                if (className.equals(decodeString(107, '\000', 5).intern())) return (short) Short.parseShort(value);
                break;
            case 2374300:
                if (className.equals(decodeString(163, '\u2a42', 4).intern())) return (long)  Long.parseLong(value);
                break;
            case 3327612:
                if (className.equals(decodeString(159, '\000', 4).intern())) return (long)  Long.parseLong(value);
                break;
            case 97526364:
                if (className.equals(decodeString(209, '\u687d', 5).intern())) return (float) Float.parseFloat(value);
                break;
            case 67973692:
                if (className.equals(decodeString(214, '\000', 5).intern())) return (float) Float.parseFloat(value);
                break;
            case 64711720:
                // Boolean.parseBoolean never throws: "TRUE" gives true, and "yes" or "" gives
                // false.
                if (className.equals(decodeString(22, '\u8383', 7).intern())) return Boolean.parseBoolean(value);
                break;
            case 1729365000:
                if (className.equals(decodeString(29, '\u7821', 7).intern())) return Boolean.parseBoolean(value);
                break;
            case -515992664:
                if (className.equals(decodeString(117, '\ucf1c', 15).intern())) return (short) Short.parseShort(value);
                break;
            case 1195259493:
                if (className.equals(decodeString(6, '\uf297', 16).intern())) return value;
                break;
            case -2056817302:
                // Some cases box with valueOf and others with a cast, but both return the same
                // wrapper type.
                if (className.equals(decodeString(142, '\000', 17).intern())) return Integer.valueOf(Integer.parseInt(value));
                break;
            case 398795216:
                if (className.equals(decodeString(167, '\000', 14).intern())) return Long.valueOf(Long.parseLong(value));
                break;
            case 398507100:
                if (className.equals(decodeString(61, '\000', 14).intern())) return (byte)  Byte.parseByte(value);
                break;
            case 761287205:
                if (className.equals(decodeString(193, '\uc02b', 16).intern())) return Double.valueOf(Double.parseDouble(value));
                break;
            case -527879800:
                if (className.equals(decodeString(219, '\000', 15).intern())) return (float) Float.parseFloat(value);
                break;
            case -865892238:
                if (className.equals(decodeString(274, '\u9922', 20).intern())) return new BigInteger(value);
                break;
            case 3052374:
                // All three character cases return only the first char, so "ab" gives 'a', and an
                // empty value gives null instead of throwing.
                if (className.equals(decodeString(75, '\ud76c', 4).intern())) return value.length() == 0 ? null : (Character) value.charAt(0);
                break;
            case 155276373:
                if (className.equals(decodeString(88, '\uff79', 19).intern())) return value.length() == 0 ? null : (Character) value.charAt(0);
                break;
            case 344809556:
                if (className.equals(decodeString(36, '\u3427', 17).intern())) return Boolean.parseBoolean(value);
                break;
            case -726803703:
                if (className.equals(decodeString(79, '\u6d24', 9).intern())) return value.length() == 0 ? null : (Character) value.charAt(0);
                break;
            case 79860828:
                if (className.equals(decodeString(112, '\000', 5).intern())) return (short) Short.parseShort(value);
                break;
            case -1325958191:
                if (className.equals(decodeString(181, '\000', 6).intern())) return Double.valueOf(Double.parseDouble(value));
                break;
            case 2052876273:
                if (className.equals(decodeString(187, '\ud0a6', 6).intern())) return Double.valueOf(Double.parseDouble(value));
                break;
            case -1281680763:
                // BigDecimal and BigInteger keep the full text precision, and malformed text
                // throws NumberFormatException.
                if (className.equals(decodeString(244, '\000', 20).intern())) return new BigDecimal(value);
                break;
            case 1438607953:
                if (className.equals(decodeString(234, '\u7081', 10).intern())) return new BigDecimal(value);
                break;
            case -672261858:
                if (className.equals(decodeString(135, '\000', 7).intern())) return Integer.valueOf(Integer.parseInt(value));
                break;
            case 1854396478:
                if (className.equals(decodeString(264, '\000', 10).intern())) return new BigInteger(value);
                break;
            default:
                break;
        }
        // Message for an unsupported type; it is built but never used.
        decodeString(294, '\000', 2).intern();
        new StringBuilder().append(decodeString(296, '\u9efa', 13).intern()).append(className);
        // Any name that matches no case, including an array or user class name that classForName
        // would accept, yields null, the same result as a null value.
        return null;
    }

    // Decodes an XOR-encoded string from the key table.
    private final static String decodeString(int position, char decipher_key, int length) {
        // Requires position + length to be within _keyTable, otherwise the loop throws
        // ArrayIndexOutOfBoundsException.
        char[] original_chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The XOR is computed as a long and the cast keeps only its low 16 bits. At i = 0 the
            // salt term is 0, so the first char is just the table char XOR decipher_key, and when
            // decipher_key is '\000' only the salt term changes a character.
            original_chars[i] = (char) (((char) _keyTable[position + i]) ^ (i * _keySalt) ^ decipher_key);
        }
        // A new String is built on every call, which is why callers intern it.
        return new String(original_chars);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown unchanged without being
        // wrapped or declared by the caller.
        throw (T) thrown;
    }
}
