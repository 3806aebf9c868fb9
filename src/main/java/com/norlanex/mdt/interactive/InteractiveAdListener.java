package com.norlanex.mdt.interactive;

import com.norlanex.mdt.core.AdListener;

public interface InteractiveAdListener extends AdListener {

    void onAdReady();

    void onAdClosed();
}
