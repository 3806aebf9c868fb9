/*
 * Wraps a Google Mobile Ads rewarded video for one placement and passes its load, click, failure
 * and close events to an AdCallback. loadAd sets the listener and, on the UI thread, requests a
 * video unless one is already ready, while showAd plays it only when ready. Readiness is kept in
 * adLoaded, which refreshLoadState copies from the SDK's isLoaded. activityReady carries whether
 * the video finished into the close event.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norlanex.mdt.sdk.AdtAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardedVideo extends AdNetworkBase {
	/**
	 * Created by the first loadAd that has a non-null activity, and null until then, which isReady
	 * and destroy check for.
	 */
	RewardedVideoAd	rewardedVideoAd;
	
	private AdPlacement adPlacement;
	String placementId = "";
	AdCallback callback;

	// set once the video has played to the end, reported when the ad is closed
	boolean activityReady;
	/**
	 * Readiness that isReady returns; refreshLoadState sets it from the SDK and showAd clears it,
	 * so a video that has been shown no longer counts as ready.
	 */
	boolean adLoaded;
	
	public AdmobRewardedVideo(AdPlacement adPlacement,
                              String PlacementId,
                              AdCallback callback) {
		this.adPlacement = adPlacement;
		this.placementId = PlacementId;
		this.callback = callback;
	}

	@Override
	public String getAdType() {
		return "1";
	}

	@Override
	public void loadAd(final Activity activity) {
		// This is reset before the null check, so every load attempt starts with no finished view
		// recorded.
		activityReady = false;
		if (activity == null) {
			Log.d("adt_admobvideo_event","empty activity");
			return;
		}
		if (rewardedVideoAd == null) {
			// The instance is created only once; its listener is set on every call, so events
			// report the activity of the latest load.
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		}
		rewardedVideoAd.setRewardedVideoAdListener( new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				AdLog.debug("AdmobVideoEvent","onRewardedVideoAdLoaded");
				if (callback != null) {
					refreshLoadState();
					callback.onAdLoaded(activity, AdmobRewardedVideo.this,placementId);
				}
			}

			@Override
			public void onRewardedVideoAdOpened() {
				AdLog.debug("AdmobVideoEvent","onRewardedVideoAdOpened");
			}

			@Override
			public void onRewardedVideoStarted() {
				AdLog.debug("AdmobVideoEvent","onRewardedVideoStarted");
			}

			@Override
			public void onRewardedVideoAdClosed() {
				AdLog.debug("AdmobVideoEvent","onRewardedVideoAdClosed");
				if (callback != null) {
					callback.onAdClosed(activity, placementId,activityReady);
				}
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				AdLog.debug("AdmobVideoEvent","onRewarded");
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				AdLog.debug("AdmobVideoEvent","onRewardedVideoAdLeftApplication");
				if (callback != null) {
					callback.onAdClicked(activity, AdmobRewardedVideo.this,placementId);
				}
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {
				// The SDK error code is only logged; the callback always gets the fixed code
				// "2001", whatever the cause.
				AdLog.debug("AdmobVideoEvent","onRewardedVideoAdFailedToLoad--"+i);
				if (callback != null) {
					callback.onAdFailed(activity, AdmobRewardedVideo.this,
							"2001",placementId);
				}
			}

			@Override
			public void onRewardedVideoCompleted() {
				AdLog.debug("AdmobVideoEvent","onRewardedVideoCompleted");
				activityReady = true;
			}
		});
		AdtAds.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When a video is already loaded, no new request is sent and the callback is told
				// at once that it is loaded.
				if (!isReady(placementId)) {
					AdLog.debug("AdmobVideoEvent","mPId="+placementId);
					rewardedVideoAd.loadAd(placementId,
							new AdRequest.Builder().build());
				} else if (callback != null) {
					refreshLoadState();
					callback.onAdLoaded(activity, AdmobRewardedVideo.this,placementId);
				}
			}
		});

	}

	@Override
	public void showAd(final Activity activity) {

		AdtAds.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isReady(placementId)) {
					// This is cleared before show, so a second showAd does nothing and the next
					// loadAd requests a new video.
					adLoaded = false;
					rewardedVideoAd.show();
				}
			}
		});
	}
	@Override
 	public boolean isReady(String placementId) {
		if (rewardedVideoAd == null) return false;
		return adLoaded;
	}
	final void refreshLoadState(){
		// The flag changes when this runnable runs on the UI thread, not when refreshLoadState
		// returns.
		AdtAds.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rewardedVideoAd == null) {
					adLoaded = false;
					return;
				}else{
					adLoaded = rewardedVideoAd.isLoaded();
				}
			}
		});
	}
	//真正销毁
	@Override
	public void destroy(Context context){
		// There is nothing to release if loadAd never created the instance.
		if (rewardedVideoAd == null) return ;
		rewardedVideoAd.destroy(context);
	}
}
