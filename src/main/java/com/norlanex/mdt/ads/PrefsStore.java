package com.norlanex.mdt.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's keyed store while the app runs: "Config" (the AdConfig), "AppKey", "Activity" (the one
 * init was given), and what adapters leave in it.
 */
public final class PrefsStore {

    private static final PrefsStore INSTANCE = new PrefsStore();

    private final Map<String, Object> values = new HashMap<>();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    /**
     * The value under key, or null when there is none of that type.
     */
    public synchronized Object get(String key, Class type) {
        Object value = values.get(key);
        return type.isInstance(value) ? value : null;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Stores config as the "Config".
     */
    public void put(Object config) {
        put("Config", config);
    }
}
