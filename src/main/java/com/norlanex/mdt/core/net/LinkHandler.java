package com.norlanex.mdt.core.net;

import android.content.Context;

/**
 * Handles a link this component is handed, with its campaign code.
 */
interface LinkHandler {
    void handleLink(Context context, String campaignCode, String url);
}
