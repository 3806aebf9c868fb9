package com.pelderix.ads;

final class LoadConstants {

    /**
     * Seconds a waterfall unit has to load before the next one is tried.
     */
    static final long UNIT_TIMEOUT = 10;
}
