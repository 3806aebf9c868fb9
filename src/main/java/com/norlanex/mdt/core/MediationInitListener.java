/*
 * Listener passed to each mediation's InitModel.init; it only logs the result, appending "Success"
 * directly to the message or prefixing "InitError:".
 */
package com.norlanex.mdt.core;

import com.norlanex.mdt.mediation.InitListener;
import com.norlanex.mdt.utils.Logger;

final class MediationInitListener implements InitListener {
    @Override
    public final void onSuccess(String message) {
        Logger.info(message + "Success");
    }

    @Override
    public final void onError(String message) {
        Logger.info("InitError:" + message);
    }
}
