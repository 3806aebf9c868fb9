/*
 * Answers broadcasts aimed at an InteractiveVideoAd's companion video. A readiness request is
 * answered with a VIDEO_READY broadcast carrying isReady, and a play request shows the video. Both
 * read the owner's videoAd at receive time, so with no video the answer is false or nothing
 * happens.
 */
package com.norlanex.mdt.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class VideoReceiver extends BroadcastReceiver {
	private InteractiveVideoAd owner;

	VideoReceiver(InteractiveVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents with no action, or an empty one, are ignored.
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if ("android.intent.action.REQUEST_VIDEO_READY".equals(action)) {
			// Reports false when the owner has no video, or when its video is not ready.
			boolean isReady = owner.videoAd != null && owner.videoAd.isReady();
			owner.broadcastAction("android.intent.action.VIDEO_READY", "isReady", isReady);
		} else if ("android.intent.action.REQUEST_VIDEO_PLAY".equals(action)) {
			if (owner.videoAd != null) {
				owner.videoAd.show();
			}
		}
	}
}
