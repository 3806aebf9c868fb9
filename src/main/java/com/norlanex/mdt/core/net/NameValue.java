/*
 * One form field; any value is kept as its text, null as empty.
 */
package com.norlanex.mdt.core.net;

public final class NameValue {
   public String name;
   public String value;

   public NameValue(String name, Object value) {
      this.name = name;
      this.value = value == null ? "" : value.toString();
   }
}
