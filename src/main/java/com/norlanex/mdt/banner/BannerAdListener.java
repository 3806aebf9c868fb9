package com.norlanex.mdt.banner;

import android.view.View;

import com.norlanex.mdt.core.AdListener;

public interface BannerAdListener extends AdListener {

    /**
     * The banner view, for the app to add to its layout.
     */
    void onAdReady(View view);

    void onAdClicked();
}
