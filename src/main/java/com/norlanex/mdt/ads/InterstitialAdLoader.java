/*
 * Loads and shows an interstitial for one placement, creating one CustomInterstitialEvent per
 * attempt in scheduleTimeout from the current instance's path. On ready it reports success and
 * then passes the returned bundle to SdkManager.prepareAd with an InterstitialResultCallback. On
 * show it records the shown ad's key, mediation and instance id. For mediation 0 it reads a
 * package name from PrefsStore and may start AdmuingManager; for other mediations it calls
 * SdkManager.prepareShowAd with a ShowResultCallback. A click hands the recorded values to
 * SdkManager.configure, and a close resets AdmuingManager before the finish callbacks.
 */
package com.norlanex.mdt.ads;

import android.app.Activity;

import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.core.SerialAdLoader;
import com.norlanex.mdt.core.net.SdkManager;
import com.norlanex.mdt.interstitial.InterstitialAdListener;
import com.norlanex.mdt.mediation.CustomEventFactory;
import com.norlanex.mdt.mediation.CustomInterstitialEvent;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ParamsBuilder;
import com.norlanex.mdt.utils.model.Placement;

public final class InterstitialAdLoader extends SerialAdLoader {
	private InterstitialAdListener interstitialListener;
	CustomInterstitialEvent interstitialEvent;
	/**
	 * adKey, mediationId and instanceId are captured in onInsShow for onInstanceClick; before any
	 * show they hold null and 0.
	 */
	private String adKey;
	private int mediationId;
	private int instanceId;
	String packageName;

	public InterstitialAdLoader(Activity activity, String placement, InterstitialAdListener listener) {
		super(4, activity, placement, listener);
		this.interstitialListener = listener;
	}

	@Override
	protected final void onInsClose() {
		super.onInsClose();
		// AdmuingManager is reset before the close reaches the listener.
		AdmuingManager.getInstance().reset();
		notifyAdFinished();
	}

	@Override
	protected final void onInsError(String reason) {
		super.onInsError(reason);
		if (destroyed) {
			return;
		}
		if (interstitialEvent != null) {
			interstitialEvent.destroy(activityRef.get());
		}
		Logger.log("Interstitial ", "loadAd class " + currentInstance.getPath() + " error: " + reason);
		failOrNext(MediationUtils.getMediationName(currentInstance.getMediationId()) + ": " + reason);
	}

	@Override
	protected final void onInsReady(String url, Object bundle) {
		super.onInsReady(url, bundle);
		if (destroyed) {
			return;
		}
		Logger.info("onAdReady:" + bundle);
		reportInstanceReady(currentInstance.getId(), currentInstance.getMediationId());
		notifyLoadSuccess();
		instanceIndex.set(0);
		// prepareAd runs after the listener has been told the ad is ready. It reads
		// interstitialEvent without a null check, so scheduleTimeout must already have set it.
		SdkManager.prepareAd(AdtConfig.getContext(), interstitialEvent.getMediation(), currentInstance.getKey(), bundle,
				new InterstitialResultCallback(this));
	}

	@Override
	protected final void onInsShow(Object instance) {
		super.onInsShow(instance);
		Placement placement = this.config.getPlacements().get(placementId);
		if (placement == null) {
			return;
		}
		BlockList.add(placementId, currentInstance.getKey());
		Logger.info("onAdShowed:" + interstitialEvent.getMediation() + ":" + placement.getId());
		adKey = currentInstance.getKey();
		mediationId = interstitialEvent.getMediation();
		instanceId = currentInstance.getId();
		String packageName;
		// Mediation 0 takes its package name from PrefsStore, keyed by the instance key. Other
		// mediations go through prepareShowAd instead.
		if (interstitialEvent.getMediation() == 0) {
			// The stored value is cast to String and may be null when nothing was saved for the
			// key.
			packageName = (String) PrefsStore.getInstance().get(currentInstance.getKey(), String.class);
			Logger.info("PackageName:" + currentInstance.getKey() + ":" + packageName);
			// AdmuingManager starts only when the placement's admuing flag is exactly 1.
			if (placement.getAdmuing() == 1) {
				AdmuingManager.getInstance().start(placementId, interstitialEvent.getMediation(), packageName);
			}
		} else {
			SdkManager.prepareShowAd(AdtConfig.getContext(), interstitialEvent.getMediation(), currentInstance.getKey(),
					instanceId, instance, new ShowResultCallback(this, placement));
		}
	}

	@Override
	protected final void onInstanceClick() {
		notifyAdClicked();
		SdkManager.configure(AdtConfig.getContext(), mediationId, adKey, placementId, packageName, instanceId);
	}

	@Override
	public final boolean isReady() {
		// False when the loader is destroyed, when no event has been created, or when the event
		// reports not ready.
		return !destroyed && interstitialEvent != null && interstitialEvent.isReady();
	}

	@Override
	protected final void onLoadSuccess() {
		if (interstitialListener != null) interstitialListener.onAdReady();
	}

	/**
	 * @return the mediation type.
	 */
	@Override
	protected final int getMediationType() {
		return interstitialEvent != null ? interstitialEvent.getMediation() : 0;
	}

	@Override
	public final void loadAd() {
		super.loadAd();
	}

	@Override
	protected final void onClicked() {
		if (interstitialListener != null) interstitialListener.onAdClicked();
	}

	@Override
	protected final void onAdFinished() {
		super.onAdFinished();
		if (interstitialListener != null) interstitialListener.onAdClosed();
	}

	@Override
	public final void destroy() {
		super.destroy();
		if (interstitialEvent != null) {
			interstitialEvent.destroy(activityRef.get());
		}
		// With the listener nulled, the guarded listener calls above do nothing after destroy.
		interstitialListener = null;
		if (activityRef != null) {
			activityRef.clear();
		}
	}

	@Override
	protected final void scheduleTimeout() {
		super.scheduleTimeout();
		try {
			// Any exception from creating the event or from its loadAd goes to failOrNext with a
			// generic reason and is logged and reported; reportLoad runs only on success.
			interstitialEvent = CustomEventFactory.createInterstitial(currentInstance.getPath());
			interstitialEvent.loadAd(activityRef.get(),
					ParamsBuilder.build(placementId, currentInstance.getMediationId(), currentInstance.getKey(),
							currentInstance.getId()));
			reportLoad(currentInstance.getId(), currentInstance.getMediationId());
		} catch (Exception e) {
			failOrNext("UnSpecified Error");
			Logger.error("Interstitial", e);
			ErrorReporter.getInstance().report(e);
		}
	}

	public final void show() {
		if (destroyed || activityRef.get() == null) {
			Logger.log("Interstitial", "ad is destroyed");
			notifyFailed("UnSpecified Error");
			return;
		}
		// show checks only that an event exists, not isReady, so an event that was created but is
		// not ready is still asked to show.
		if (interstitialEvent == null) {
			Logger.log("Interstitial", "no ad ready to display, please call loadAd before show");
			notifyFailed("UnSpecified Error");
			return;
		}
		interstitialEvent.show(activityRef.get());
	}
}
