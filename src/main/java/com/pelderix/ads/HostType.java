package com.pelderix.ads;

/**
 * The hosts of the shell config: sdk serves campaigns, tk takes the tracking events.
 */
public enum HostType {
    sdk, tk
}
