/*
 * Display callbacks for the rewarded ad; nothing happens when it appears, and hiding it starts the
 * next preload.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AppLovinRewardDisplayListener implements AppLovinAdDisplayListener {
    final AppLovinRewardAdapter adapter;
    AppLovinRewardDisplayListener(AppLovinRewardAdapter lovinRewardAdapter) {
        adapter = lovinRewardAdapter;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
    }

    // 广告隐藏时，开始预加载下一个广告
    @Override
    public void adHidden(AppLovinAd ad) {
        // The null listener means this reload reports nothing to the AdCallback; a later loadAd
        // sees it through isReady.
        adapter.incentivizedAd.preload(null);
    }
}
