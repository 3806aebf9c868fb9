package com.norlanex.mdt.core;

/**
 * What every ad type's listener hears: a load or show that failed, with the reason.
 */
public interface AdListener {

    void onAdFailed(String error);
}
