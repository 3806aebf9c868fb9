package com.norlanex.mdt.banner;

import android.app.Activity;

import com.norlanex.mdt.ads.BannerAd2;

/**
 * 横幅广告
 */
public class BannerAd {
	
	/**
	 * All work is delegated to this object; destroy maps onto its destroy2 call.
	 */
	private BannerAd2 mBanner;
	
	public BannerAd(Activity activity, String placementId, BannerAdListener listener) {
		mBanner = new BannerAd2(activity, placementId, listener);
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		if(mBanner != null) {
			mBanner.destroy2();
		}
	}
	
	/**
	 * 请求广告
	 */
	public void loadAd() {
		if(mBanner != null) {
			mBanner.loadAd();
		}
	}
	
}
