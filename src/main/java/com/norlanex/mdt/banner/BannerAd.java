package com.norlanex.mdt.banner;

import android.app.Activity;

import com.norlanex.mdt.ads.BannerAdLoader;

/**
 * 横幅广告
 */
public class BannerAd {
	
	/**
	 * All work is delegated to this object; destroy maps onto its destroy call.
	 */
	private BannerAdLoader mBanner;
	
	public BannerAd(Activity activity, String placementId, BannerAdListener listener) {
		mBanner = new BannerAdLoader(activity, placementId, listener);
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		if(mBanner != null) {
			mBanner.destroy();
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
