/*
 * Converts between query-style text and an ordered list of NameValue pairs. The static parse
 * splits text into pairs and URL-decodes each side, and fromQuery wraps that list in a FormData.
 * add and toQueryString build a list and URL-encode it back into text joined by '&'. The pattern,
 * separator and charset strings come from decodeString, which needs keyTable set before the static
 * block runs.
 */
package com.norlanex.mdt.core.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class FormData {
   /**
    * Key words copied on each decodeString call; declared above the static block so it is already
    * set when the pattern is built.
    */
   private static int[] keyTable = new int[]{-890419134, -8937229, 1694247910, 1871665027, -1061474086, 376205453, -75583668, -810598887, -1966123744, -1215843055, 1401894115, 1402462970, 1520878420, -1666663761, -2060906905, -826089688, -1853450273, 2139260763};
   /**
    * Pairs in insertion order; fromQuery swaps in the parsed list instead.
    */
   private List pairs = new ArrayList();
   private static final Pattern separatorPattern;

   static {
      separatorPattern = Pattern.compile(decodeString(new int[]{-310546465, 742838370, 689791594, 372991256, -479688902, 56988415, -393894639, -916515154, -682485128, 2042586484}, 19).intern());
   }

   private FormData(List pairs) {
      this.pairs = pairs;
   }

   public FormData() {
   }

   public static List parse(String query) {
      // Pattern matches are rewritten before splitting; limit -1 keeps trailing empty parts, so an
      // empty query gives one pair with both sides empty.
      String[] parts = separatorPattern.matcher(query).replaceAll(decodeString(new int[]{1644513527, 366114479}, 3).intern()).split(decodeString(new int[]{741945258, 1605519388}, 1).intern(), -1);
      ArrayList list = new ArrayList(parts.length);

      for (int index = 0; index < parts.length; index++) {
         String part = parts[index];
         String value = null;
         String name;
         // 61 is '='
         int separatorIndex = part.indexOf(61);
         // Only the first '=' splits, so "a=b=c" gives name "a" and value "b=c"; with no '=', the
         // null value becomes an empty string in NameValue.
         if (separatorIndex != -1) {
            name = part.substring(0, separatorIndex);
            value = part.substring(separatorIndex + 1);
         } else {
            name = part;
         }

         try {
            name = URLDecoder.decode(name, decodeString(new int[]{1176245218, 2058033605, 555593068, -560746774}, 5).intern());
            if (value != null) {
               value = URLDecoder.decode(value, decodeString(new int[]{1176245218, 2058033605, 555593068, -560746774}, 5).intern());
            } else {
               value = null;
            }
         } catch (UnsupportedEncodingException e) {
            // Rethrown unchecked so callers need no try block.
            throw new RuntimeException(e);
         }

         list.add(new NameValue(name, value));
      }

      return list;
   }

   public final FormData add(String name, Object value) {
      this.pairs.add(new NameValue(name, value));
      return this;
   }

   public static FormData fromQuery(String query) {
      FormData formData = new FormData(parse(query));
      return formData;
   }

   public final String toQueryString() {
      String charset = decodeString(new int[]{1176245218, 2058033605, 555593068, -560746774}, 5).intern();
      String query = buildQuery(this.pairs, charset);
      return query;
   }

   public static String buildQuery(List pairs, String charset) {
      try {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = pairs.iterator();

         while (iterator.hasNext()) {
            NameValue pair = (NameValue) iterator.next();
            String encodedName = URLEncoder.encode(pair.name, charset);
            String encodedValue = URLEncoder.encode(pair.value, charset);
            // The separator goes before every pair but the first, so no leading or trailing '&'.
            if (builder.length() > 0) {
               builder.append('&');
            }

            builder.append(encodedName);
            if (encodedValue != null) {
               builder.append('=').append(encodedValue);
            }
         }

         return builder.toString();
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   // Decodes an obfuscated string constant, two ints (four chars) per block.
   private static String decodeString(int[] data, int length) {
      char[] block = new char[4];
      char[] chars = new char[data.length << 1];
      // Each call uses its own copy, so whatever blockCipher does to the key never reaches
      // keyTable.
      int[] key = (int[]) keyTable.clone();

      // Each pair of ints yields four chars, high 16 bits then low 16, so data needs even length.
      for (int index = 0; index < data.length; index += 2) {
         block[0] = (char) (data[index] >> 16);
         block[1] = (char) data[index];
         block[2] = (char) (data[index + 1] >> 16);
         block[3] = (char) data[index + 1];
         CipherUtil.blockCipher(block, key, false);
         chars[index << 1] = block[0];
         chars[(index << 1) + 1] = block[1];
         chars[(index << 1) + 2] = block[2];
         chars[(index << 1) + 3] = block[3];
      }

      // The buffer holds twice data.length chars; for example, 10 ints give 20 chars, and a length
      // of 19 trims that to 19.
      return new String(chars, 0, length);
   }
}
