/*
 * Shared string constants; UTF_8 names the charset used for text.
 */
package com.norlanex.mdt.sdk.util;

public final class Constants {

    public static final String UTF_8 = "UTF-8";
}
