/*
 * Carries a native ad's media and icon image bytes exactly as given, and defines process-wide view
 * ids for the container, the click button and the icon.
 */
package com.pelderix.ads;

import android.view.View;

/**
 * A native ad's images, and the ids of the views NativeAdRenderer adds.
 */
public class AdData {

    /**
     * generateViewId runs once, when the class loads, so these ids stay fixed for the whole
     * process and do not clash with other generated ids.
     */
    static final int containerId = View.generateViewId();
    static final int clickButtonId = View.generateViewId();
    static final int iconId = View.generateViewId();

    private final byte[] mediaImage;
    private final byte[] iconImage;

    public AdData(byte[] mediaImage, byte[] iconImage) {
        this.mediaImage = mediaImage;
        this.iconImage = iconImage;
    }

    public byte[] getMediaImage() {
        return mediaImage;
    }

    public byte[] getIconImage() {
        return iconImage;
    }
}
