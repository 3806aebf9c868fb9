/*
 * Holds the shared ImpressionTracker that getInstance returns.
 */
package com.pelderix.ads;

final class InstanceHolder {
    static final ImpressionTracker INSTANCE = new ImpressionTracker();
}
