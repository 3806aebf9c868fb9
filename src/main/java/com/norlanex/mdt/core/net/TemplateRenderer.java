/*
 * Fills placeholders in a template with values looked up in an object graph. replaceTokens scans
 * for matches of a caller-supplied pattern and treats group 1 of each match as a path.
 * resolveChain splits that path and walks maps, getter methods or declared fields one segment at a
 * time. The separator, the getter prefix and the error text all come from unscramble, which maps
 * bytes through the static alphabet table.
 */
package com.norlanex.mdt.core.net;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TemplateRenderer {
    private static char[] alphabet = {};
    private static boolean useByteSource = true;

    private static int shift = '^';
    private static boolean useFallbackSource = true;

    static {
        Pattern.compile(unscramble(null, null, 127, "").intern());
        Pattern.compile(unscramble(null, null, 127, "").intern());
    }

    // Decodes an encoded string constant by reading its bytes backwards through the alphabet table.
    private static String unscramble(String ignored, int[] ignoredKeys, int group, String value) {
        try {
            int currentIndex = 0;
            byte[] bytes;
            bytes = value.getBytes("");
            // While useByteSource is true, this loop handles every call. Output char i comes from
            // byte length-1-i, read from alphabet at that byte plus 127 and then lowered by shift,
            // so a last byte of 3 reads alphabet[130] into the first char.
            if (useByteSource) {
                int length = bytes.length;
                char[] chars = new char[length];
                for (int index = 0; index < length; ) {
                    chars[index] = (char) (alphabet[bytes[(length - 1) - index] + 127] - shift);
                    index++;
                }
                return new String(chars);
            }
            if (useFallbackSource) {
                int length = bytes.length;
                char[] chars = new char[length];
                for (int index = 0; index < length; index++) {
                    chars[index] = (char) (alphabet[bytes[(length - 1) - index] - 127] - shift);
                }
                return new String(chars);
            }

            char[] decoded = new char[bytes.length];
            while (currentIndex < decoded.length) {
                char character = alphabet[bytes[(decoded.length - 1) - currentIndex] - 127];
                decoded[currentIndex] = (char) (character - shift);
                currentIndex++;
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String replaceTokens(Pattern placeholderPattern, String template, Object jsonData) {
        Matcher match = placeholderPattern.matcher(template);
        // Without any match, the template is returned as it is and no buffer is built.
        if (match.find()) {
            StringBuffer strBuffer = new StringBuffer(template.length() + 100);
            do {
                String key = match.group(1);
                Object value = resolveChain(jsonData, key);
                // A null lookup skips appendReplacement, so the placeholder text is carried over
                // verbatim by the next appendReplacement or by appendTail.
                if (value != null) {
                    // quoteReplacement keeps dollar signs and backslashes in the value from being
                    // read as group references.
                    match.appendReplacement(strBuffer, Matcher.quoteReplacement(value.toString()));
                }
            } while (match.find());
            match.appendTail(strBuffer);
            template = strBuffer.toString();
        }

        return template;
    }

    // Walks a split path through maps, getters or declared fields; returns null when a step is missing.
    private static Object resolveChain(Object root, String path) {
        try {
            String[] segments = path.split(unscramble(null, null, 127, "").intern());
            Object ref = root;

            for (int index = 0; index < segments.length; index++) {
                String segment = segments[index];
                // A null partway through the path ends the walk with null instead of failing.
                if (ref == null) {
                    return null;
                }
                if (ref instanceof Map) {
                    ref = ((Map) ref).get(segment);
                } else {
                    try {
                        // Only public no-argument methods are found. Capitalising charAt(0) makes
                        // an empty segment throw, and the outer catch wraps that in
                        // RuntimeException.
                        ref = ref.getClass().getMethod(unscramble(null, null, 127, "").intern() + Character.toUpperCase(segment.charAt(0)) + segment.substring(1), new Class[0])
                                .invoke(ref, new Object[0]);
                    } catch (NoSuchMethodException methodException) {
                        try {
                            // getDeclaredField sees only fields declared on the runtime class
                            // itself, not inherited ones, and setAccessible lets private fields be
                            // read.
                            Field fieldObj = ref.getClass().getDeclaredField(segment);
                            fieldObj.setAccessible(true);
                            ref = fieldObj.get(ref);
                        } catch (NoSuchFieldException fieldException) {
                            return null;
                        }
                    }
                }
            }
            return ref;
        } catch (Exception error) {
            // Other reflection errors, such as an invocation failure, are wrapped in
            // RuntimeException with the cause kept.
            throw new RuntimeException(unscramble(null, null, 127, "").intern(), error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
