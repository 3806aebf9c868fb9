/*
 * Logs the error string an SdkManager result reports, prefixed with the key given at construction;
 * no state changes.
 */
package com.norlanex.mdt.ads;

import com.norlanex.mdt.core.net.SdkManager.ResultCallback;
import com.norlanex.mdt.utils.Logger;

final class PackageNameCallback extends ResultCallback {
	private VideoAdLoader owner;
	private String key;

	PackageNameCallback(VideoAdLoader owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final void onError(String error) {
		Logger.info("PackageName:" + this.key + ":" + error);
	}
}
