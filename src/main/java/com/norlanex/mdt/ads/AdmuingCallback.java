/*
 * Takes the string an SdkManager result reports on error and uses it as a package name, asking
 * SdkManager.fetchString for one when the string is null or empty. The name is written into the
 * owning VideoAdLoader and logged. When the placement's admuing flag is 1, the name is also passed
 * to AdmuingManager.start with the owner's placement id.
 */
package com.norlanex.mdt.ads;

import android.text.TextUtils;

import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.core.net.SdkManager;
import com.norlanex.mdt.core.net.SdkManager.ResultCallback;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.model.Placement;

final class AdmuingCallback extends ResultCallback {
	private int mediationId;
	private String adKey;
	private Placement placement;
	private VideoAdLoader owner;

	AdmuingCallback(VideoAdLoader owner, int mediationId, String adKey, Placement placement) {
		this.owner = owner;
		this.mediationId = mediationId;
		this.adKey = adKey;
		this.placement = placement;
	}

	@Override
	public final void onError(String error) {
		String packageName = error;
		if (TextUtils.isEmpty(packageName)) {
			AdtConfig.getContext();
			packageName = SdkManager.fetchString(mediationId, adKey);
		}
		this.owner.packageName = packageName;
		Logger.info("PackageName:" + adKey + ":" + owner.packageName);
		// Only the exact value 1 starts AdmuingManager; the package name is stored on the owner
		// whatever the flag is.
		if (this.placement.getAdmuing() == 1) {
			AdmuingManager.getInstance().start(owner.placementId, mediationId, packageName);
		}
	}
}
