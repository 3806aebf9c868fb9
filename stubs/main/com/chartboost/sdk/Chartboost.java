/* Stand-in for the Chartboost SDK (ad service, not served here): caching a location fills it, on
 * the main thread, unless the location is empty; a cached ad shows once on stubs.ads.AdScreen.
 * Every event goes to the one delegate set last. */
package com.chartboost.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import stubs.ads.AdScreen;

public class Chartboost {

    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate();

    /**
     * Empty in this stub, unlike the Chartboost SDK, whose lifecycle calls tie it to the activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate == null ? new ChartboostDelegate() : chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location) || !delegate.shouldRequestInterstitial(location)) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location) || !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                delegate.didDisplayInterstitial(location);
            }

            @Override
            public void clicked() {
                delegate.didClickInterstitial(location);
            }

            @Override
            public void watched() {
            }

            @Override
            public void closed() {
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(final String location) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location) || !delegate.shouldDisplayRewardedVideo(location)) {
            return;
        }
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                delegate.didDisplayRewardedVideo(location);
            }

            @Override
            public void clicked() {
                delegate.didClickRewardedVideo(location);
            }

            @Override
            public void watched() {
                // The reward is always 1 in this stub, while the Chartboost SDK passes the amount
                // configured for the ad.
                delegate.didCompleteRewardedVideo(location, 1);
            }

            @Override
            public void closed() {
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }
}
