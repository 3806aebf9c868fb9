package com.norlanex.mdt.core.net;

import android.content.Context;

/**
 * Told when an action of this component has run, with its results.
 */
interface ActionListener {
    void invoke(Context context, Object... args);
}
