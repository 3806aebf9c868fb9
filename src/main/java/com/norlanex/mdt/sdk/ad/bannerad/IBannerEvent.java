package com.norlanex.mdt.sdk.ad.bannerad;

import android.content.Context;

/**
 * A banner of one network.
 */
public interface IBannerEvent {

    void loadAndShow(Context context, int width, int height);

    void destroy();
}
