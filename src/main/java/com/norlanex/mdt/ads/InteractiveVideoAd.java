/*
 * Loads an interactive ad for one placement through SerialAdLoader and keeps the ready
 * CustomInteractiveEvent in InstanceManager under the placement id, not in a field. isReady, show
 * and getMediationType read the event from there. Once the ad is shown and the placement has a
 * nonzero vp_id, a companion VideoAd is loaded and a VideoReceiver is registered. The two sides
 * talk through broadcasts: REQUEST_VIDEO_READY and REQUEST_VIDEO_PLAY come in, and VIDEO_READY and
 * VIDEO_CLOSE go out. When the interactive ad closes, the loader reloads itself.
 */
package com.norlanex.mdt.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.norlanex.mdt.core.LoadState;
import com.norlanex.mdt.core.SerialAdLoader;
import com.norlanex.mdt.interactive.InteractiveAdListener;
import com.norlanex.mdt.mediation.CustomAdEvent;
import com.norlanex.mdt.mediation.CustomInteractiveEvent;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ParamsBuilder;
import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;
import com.norlanex.mdt.video.VideoAd;
import com.norlanex.mdt.video.VideoAdListener;

public final class InteractiveVideoAd extends SerialAdLoader implements VideoAdListener {
	private InteractiveAdListener interactiveListener;
	/**
	 * Package-private so that VideoReceiver can read and show the companion video directly.
	 */
	VideoAd videoAd;
	private VideoReceiver receiver;
	private boolean playWhenReady;

	public InteractiveVideoAd(Activity activity, String placement, InteractiveAdListener listener) {
		super(3, activity, placement, listener);
		this.interactiveListener = listener;
	}

	/**
	 * Sends a broadcast from the held activity and does nothing once that reference is cleared.
	 * The boolean extra is added only when key is non-empty, so VIDEO_CLOSE goes out with no
	 * extra.
	 */
	final void broadcastAction(String action, String key, boolean value) {
		if (activityRef.get() != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			if (!TextUtils.isEmpty(key)) {
				intent.putExtra(key, value);
			}
			activityRef.get().sendBroadcast(intent);
		}
	}

	@Override
	public final void onAdClicked() {
	}

	@Override
	public final void onAdClosed(boolean completed) {
		if (videoAd != null) {
			// Closing the companion video starts its next load at once, so a later play request
			// can find a prepared video.
			videoAd.loadAd();
		}
		broadcastAction("android.intent.action.VIDEO_CLOSE", null, false);
	}

	@Override
	public final void onAdFailed(String message) {
		Logger.log("Interactive", "on Request video error  : " + message);
	}

	@Override
	public final void onAdReady() {
		broadcastAction("android.intent.action.VIDEO_READY", "isReady", true);
	}

	@Override
	public final void onAdRewarded() {
	}

	@Override
	protected final void onInsClose() {
		super.onInsClose();
		// Looks first at the current instance and then at InstanceManager's record for the
		// placement. With neither there is no finish callback and no reload.
		Instances instances = currentInstance != null ? currentInstance
				: InstanceManager.getInstance().findInstances(placementId);
		if (instances == null) {
			Logger.log("Interactive", "onInsClose instances null");
			return;
		}
		notifyAdFinished();
		InstanceManager.getInstance().saveInstance(activityRef.get(), placementId,
				currentInstance != null ? currentInstance : InstanceManager.getInstance().findInstances(placementId));
		// Preloads the next ad straight after a close, marked LOADING first so its outcome is
		// only recorded.
		setState(LoadState.LOADING);
		super.loadAd();
	}

	@Override
	protected final void onInsError(String reason) {
		super.onInsError(reason);
		if (destroyed) {
			return;
		}
		Instances instances = currentInstance != null ? currentInstance
				: InstanceManager.getInstance().findInstances(placementId);
		if (instances == null) {
			Logger.log("Interactive", "onInsError instances null");
			return;
		}
		// The failed instance's event is fetched through createEvent, destroyed, and then removed
		// from InstanceManager before the next attempt.
		InstanceManager manager = InstanceManager.getInstance();
		Activity activity = activityRef.get();
		CustomAdEvent event = manager.createEvent(instances);
		if (event != null) {
			event.destroy(activity);
			manager.removeEvent(instances);
		}
		Logger.log("Interactive ", "loadAd class " + instances.getPath() + " error: " + reason);
		// Uses the looked-up instances, so the logged path and network name also hold when
		// currentInstance is null.
		failOrNext(MediationUtils.getMediationName(instances.getMediationId()) + ": " + reason);
	}

	@Override
	protected final void onInstanceClick() {
	}

	@Override
	protected final void onInsReady(String message) {
		super.onInsReady(message);
		Instances instances = currentInstance != null ? currentInstance
				: InstanceManager.getInstance().findInstances(placementId);
		if (instances == null) {
			Logger.log("Interactive", "onInsReady instances null");
			return;
		}
		instanceIndex.set(0);
		// The event is stored per placement; isReady and show read it back from
		// InstanceManager.
		InstanceManager.getInstance().putEvent(placementId,
				InstanceManager.getInstance()
						.createEvent(
								currentInstance != null ? currentInstance
										: InstanceManager.getInstance().findInstances(placementId)));
		// The instance is bound to the placement next to its event, and reporting uses the same
		// looked-up instance.
		InstanceManager.getInstance().bindInstance(placementId, instances);
		reportInstanceReady(instances.getId(), instances.getMediationId());
		notifyLoadSuccess();
		// With playWhenReady set, the loader tears itself down after a successful load. destroy
		// then leaves the stored event in place.
		if (playWhenReady) {
			destroy();
		}
	}

	@Override
	protected final void onInsShow(Object instance) {
		super.onInsShow(instance);
		if (activityRef.get() == null) {
			Logger.log("Interactive", "onInsShow instances null");
			return;
		}
		// A placement missing from config stops everything below, including the BlockList entry.
		Placement placement = this.config.getPlacements().get(placementId);
		if (placement == null) {
			return;
		}
		Instances instances = currentInstance != null ? currentInstance
				: InstanceManager.getInstance().findInstances(placementId);
		if (instances == null) {
			return;
		}
		// Each show blocks the shown instance's key for this placement.
		BlockList.add(placementId, instances.getKey());
		// The companion video is set up only when the placement names one (vp_id 0: none).
		String vpId = String.valueOf(placement.getVp_id());
		if (placement.getVp_id() != 0) {
			if (activityRef.get() != null) {
				// One receiver is made, registered once and reused for every show. Only this app's
				// broadcasts reach it.
				if (receiver == null) {
					receiver = new VideoReceiver(this);
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.intent.action.REQUEST_VIDEO_READY");
					filter.addAction("android.intent.action.REQUEST_VIDEO_PLAY");
					if (Build.VERSION.SDK_INT >= 33)
						activityRef.get().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
					else activityRef.get().registerReceiver(receiver, filter);
				}
			}

			// One VideoAd is kept across shows, and each show asks it to load again.
			if (videoAd == null) {
				videoAd = new VideoAd(activityRef.get(), vpId, this);
			}
			videoAd.loadAd();
		}
	}

	/**
	 * With the flag set, success, failure or a failed show ends in destroy.
	 */
	public final void markPlayWhenReady(boolean wait) {
		// Read by onInsReady, notifyFailed, show and destroy.
		playWhenReady = wait;
	}

	@Override
	public final boolean isReady() {
		// False when the loader is destroyed, when no event is stored for the placement, or when
		// the stored event is not ready.
		return !destroyed && InstanceManager.getInstance().getEvent(placementId) != null
				&& InstanceManager.getInstance().getEvent(placementId).isReady();
	}

	@Override
	protected final void onLoadSuccess() {
		if (interactiveListener != null) {
			interactiveListener.onAdReady();
		}
	}

	@Override
	protected final void notifyFailed(String reason) {
		super.notifyFailed(reason);
		// Failures reported through this override end in destroy when the flag is set.
		if (playWhenReady) {
			destroy();
		}
	}

	/**
	 * @return the instance id.
	 */
	@Override
	protected final int getInstanceId() {
		Instances instances = currentInstance != null ? currentInstance
				: InstanceManager.getInstance().findInstances(placementId);
		// 0 when there is neither a current instance nor a stored one.
		return instances == null ? 0 : instances.getId();
	}

	@Override
	protected final int getMediationType() {
		CustomAdEvent adEvent = InstanceManager.getInstance().getEvent(placementId);
		// Read from the event stored for the placement, so this is 0 until a load has succeeded.
		return adEvent != null ? adEvent.getMediation() : 0;
	}

	@Override
	public final void loadAd() {
		super.loadAd();
	}

	@Override
	protected final void onClicked() {
	}

	@Override
	protected final void onAdFinished() {
		super.onAdFinished();
		if (interactiveListener != null) {
			interactiveListener.onAdClosed();
		}
	}

	@Override
	public final void destroy() {
		super.destroy();
		if (videoAd != null) {
			videoAd.destroy();
			videoAd = null;
		}
		// Without the flag the stored event is cleared, and isReady then reports false for this
		// placement.
		if (!playWhenReady) {
			InstanceManager.getInstance().clearEvent(placementId);
		}
		if (activityRef.get() != null) {
			// The receiver can only be unregistered while the activity is still held.
			if (receiver != null) {
				activityRef.get().unregisterReceiver(receiver);
			}
		}
		if (activityRef != null) {
			activityRef.clear();
		}
	}

	@Override
	protected final void scheduleTimeout() {
		super.scheduleTimeout();
		try {
			// If the event is already ready from an earlier load, no new load is made: the attempt
			// is reported with reportUseless and goes straight to onInsReady with the instance
			// key.
			CustomInteractiveEvent event = InstanceManager.getInstance().createEvent(currentInstance);
			if (event == null) {
				Logger.info("create  " + currentInstance.getPath() + " error");
				// A null event counts as a failed attempt with a generic reason, and no load is
				// reported.
				failOrNext("UnSpecified Error");
			} else if (event.isReady()) {
				reportUseless(currentInstance.getId(), event.getMediation());
				onInsReady(currentInstance.getKey());
			} else {
				event.loadAd(activityRef.get(),
						ParamsBuilder.build(placementId, currentInstance.getMediationId(), currentInstance.getKey(),
								currentInstance.getId()));
				reportLoad(currentInstance.getId(), currentInstance.getMediationId());
			}
		} catch (Exception e) {
			failOrNext("UnSpecified Error");
			Logger.error("Interactive", e);
			ErrorReporter.getInstance().report(e);
		}
	}

	public final void show() {
		if (destroyed || activityRef.get() == null) {
			Logger.log("interactive", "ad is destroyed");
			// super.notifyFailed bypasses this class's override, so the playWhenReady destroy is
			// done here, just once.
			super.notifyFailed("Display ad error, the ad is not ready");
			if (playWhenReady) {
				destroy();
			}
			return;
		}
		if (!isReady()) {
			Logger.log("interactive", "no ad ready to display, please call loadAd before show");
			super.notifyFailed("Display ad error, the ad is not ready");
			if (playWhenReady) {
				destroy();
			}
			return;
		}
		ensureCallbackRegistered();
		// The stored event is shown only after isReady has confirmed that it exists and is ready.
		InstanceManager.getInstance().getEvent(placementId).show(activityRef.get());
	}
}
