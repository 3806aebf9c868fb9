package com.pelderix.ads;

import java.util.UUID;

final class StringUtil {

    /**
     * A new id for one request of the given placement or location.
     */
    static String createRequestId(String seed) {
        return seed + "_" + UUID.randomUUID().toString();
    }
}
