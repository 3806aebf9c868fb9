package com.norlanex.mdt.core.net;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Values this component shares by name. Nothing visible in this build registers one, so every
 * lookup answers null.
 */
final class ServiceLocator {

    static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * The value under name when it is of the given type, else null.
     */
    Object get(String name, Class<?> type) {
        Object value = name == null ? null : values.get(name);
        return type.isInstance(value) ? value : null;
    }
}
