/*
 * Listener that, when its first argument is true, caches the URI in its second argument under a
 * name generated from its ASCII form and then removes the owner's running request.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;

import java.net.URI;

final class UrlResultHandler implements ActionListener {
    private static int stateIndex = 1;

    private ApiResponseHandler owner;
    private String key;

    UrlResultHandler(ApiResponseHandler owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void invoke(Context context, Object... args) {
        // args[0] must be a Boolean, and a null throws on unboxing. On false, nothing is cached
        // and the running request is left in place.
        if (!(Boolean)args[0]) {
            return;
        }
        URI uri = (URI)args[1];
        String fileName = OfflineCache.generateName(uri.toASCIIString());
        OfflineCache.cacheUrl(owner.owner, context, key, fileName, owner.requestId);
        // Removal happens only after the URL has been cached.
        OfflineCache.removeRunningRequest(owner.owner, context);
    }
}
