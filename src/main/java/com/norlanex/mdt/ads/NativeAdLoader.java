/*
 * Loads a native ad for one placement through SerialAdLoader, creating a CustomNativeEvent per
 * attempt from the current instance's path. The request parameters get an extra ad_mark entry from
 * the placement config, and an empty parameter map fails the attempt before any load. The ready
 * AdInfo is kept and handed to the NativeAdListener in onLoadSuccess. The caller then binds a
 * NativeAdView, which registers the view with the event and adds the instance key to BlockList.
 */
package com.norlanex.mdt.ads;

import android.app.Activity;

import com.norlanex.mdt.core.SerialAdLoader;
import com.norlanex.mdt.mediation.CustomEventFactory;
import com.norlanex.mdt.mediation.CustomNativeEvent;
import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAdListener;
import com.norlanex.mdt.nativead.NativeAdView;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ParamsBuilder;

import java.util.Map;

public final class NativeAdLoader extends SerialAdLoader {
	private NativeAdListener nativeListener;
	private NativeAdView nativeView;
	private AdInfo adInfo;
	private CustomNativeEvent nativeEvent;

	public NativeAdLoader(Activity activity, String placement, NativeAdListener listener) {
		super(1, activity, placement, listener);
		this.nativeListener = listener;
	}

	@Override
	protected final void onInsError(String reason) {
		super.onInsError(reason);
		if (destroyed) {
			return;
		}
		if (nativeEvent != null) {
			nativeEvent.destroy(activityRef.get());
		}
		Logger.log("Native ", "loadAd class " + currentInstance.getPath() + " error: " + reason);
		failOrNext(MediationUtils.getMediationName(currentInstance.getMediationId()) + ": " + reason);
	}

	@Override
	protected final void onInsReady(AdInfo ad) {
		super.onInsReady(ad);
		// The AdInfo is stored first, because onLoadSuccess hands this field to the listener.
		this.adInfo = ad;
		reportInstanceReady(currentInstance.getId(), currentInstance.getMediationId());
		notifyLoadSuccess();
		instanceIndex.set(0);
	}

	@Override
	protected final void onInstanceClick() {
		notifyAdClicked();
	}

	@Override
	protected final boolean isReady() {
		// Native readiness is never reported through isReady; the ad reaches the caller only as
		// the AdInfo in onLoadSuccess.
		return false;
	}

	@Override
	protected final void onLoadSuccess() {
		nativeListener.onAdReady(adInfo);
	}

	/**
	 * @return the mediation type.
	 */
	@Override
	protected final int getMediationType() {
		return nativeEvent != null ? nativeEvent.getMediation() : 0;
	}

	public final void bindNativeView(NativeAdView view) {
		if (destroyed) {
			return;
		}
		// The view is kept even without an event, so destroy still empties it; the view is
		// registered and the key blocked only when an event exists.
		nativeView = view;
		if (nativeEvent != null) {
			BlockList.add(placementId, currentInstance.getKey());
			nativeEvent.registerNativeView(view);
		}
	}

	@Override
	public final void loadAd() {
		super.loadAd();
	}

	@Override
	protected final void onClicked() {
		nativeListener.onAdClicked();
	}

	@Override
	public final void destroy() {
		super.destroy();
		if (nativeEvent != null) {
			nativeEvent.destroy(activityRef.get());
		}
		if (nativeView != null) {
			// Empties the bound container before the reference is dropped.
			nativeView.removeAllViews();
			nativeView = null;
		}
		if (activityRef != null) {
			activityRef.clear();
		}
	}

	@Override
	protected final void scheduleTimeout() {
		super.scheduleTimeout();
		try {
			nativeEvent = CustomEventFactory.createNative(currentInstance.getPath());
			Map<String, String> param = ParamsBuilder.build(placementId, currentInstance.getMediationId(),
					currentInstance.getKey(), currentInstance.getId());

			// An empty map is treated as a config error for this instance: the attempt fails with
			// a generic reason and no load is reported.
			if (param.isEmpty()) {
				Logger.info("loadAd class " + currentInstance.getPath() + " config error");
				failOrNext("UnSpecified Error");
				return;
			}

			// ad_mark is added only after the empty check, so it can't make an empty map pass. A
			// placement missing from config throws here and lands in the catch below.
			param.put("ad_mark",
					String.valueOf(this.config.getPlacements().get(placementId).getAd_mark()));

			nativeEvent.loadAd(activityRef.get(), param);
			reportLoad(currentInstance.getId(), currentInstance.getMediationId());
		} catch (Exception e) {
			failOrNext("UnSpecified Error");
			Logger.error("native", e);
			ErrorReporter.getInstance().report(e);
		}
	}
}
