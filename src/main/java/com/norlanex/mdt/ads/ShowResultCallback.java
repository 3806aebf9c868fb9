/*
 * Takes the package name reported for an interstitial's current instance and stores it on the
 * owning loader. It reads the owner's mediation event and current instance directly, so both must
 * be set before onResult is called.
 */
package com.norlanex.mdt.ads;

import android.text.TextUtils;

import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.core.net.SdkManager;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.model.Placement;

final class ShowResultCallback extends SdkManager.ResultCallback {
    private InterstitialAdLoader owner;
    private Placement placement;

    ShowResultCallback(InterstitialAdLoader owner, Placement placement) {
        this.owner = owner;
        this.placement = placement;
    }

    @Override
    public final void onResult(String packageName) {
        // An empty or null result is replaced by a name resolved from the mediation and the
        // instance key.
        if (TextUtils.isEmpty(packageName)) {
            AdtConfig.getContext();
            packageName = SdkManager.resolvePackageName(owner.interstitialEvent.getMediation(), owner.currentInstance.getKey());
        }

        owner.packageName = packageName;
        Logger.info("PackageName:" + owner.currentInstance.getKey() + ":" + owner.packageName);
        // Only placements whose admuing value is 1 start the manager.
        if (placement.getAdmuing() == 1) {
            AdmuingManager.getInstance().start(owner.placementId, owner.interstitialEvent.getMediation(), packageName);
        }

    }
}
