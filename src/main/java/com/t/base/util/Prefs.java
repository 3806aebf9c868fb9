/*
 * Wraps one private SharedPreferences file in typed getters and setters. Every setter uses apply,
 * which returns before the write reaches disk while later reads in this process already see the
 * value.
 */
package com.t.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, in one preferences file.
 */
public class Prefs {

    static final String FILE = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The default comes back when the key is absent. A key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * The stored text, or null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // Passing null for value removes the key, so getString then returns null.
        prefs(context).edit().putString(key, value).apply();
    }
}
