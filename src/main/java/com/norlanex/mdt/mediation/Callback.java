package com.norlanex.mdt.mediation;

import android.view.View;

import com.norlanex.mdt.nativead.AdInfo;

/**
 * What an ad object hears from the adapter of its placement's instance; each ad type overrides the
 * hooks of its own events. The adapters reach these through the Custom*Event they extend.
 */
public abstract class Callback {

    protected void onInsReady(View view, Object event) {
    }

    protected void onInsReady(String key, Object event) {
    }

    protected void onInsReady(String key) {
    }

    protected void onInsReady(AdInfo info) {
    }

    protected void onInsReady(int mediation, String key, String instanceId, Object event) {
    }

    protected void onInsError(String error) {
    }

    protected void onInsError(int mediation, String key, String instanceId, String error) {
    }

    protected void onInsShow(Object event) {
    }

    protected void onInsShow(int mediation, String key, String instanceId, Object event) {
    }

    protected void onInstanceClick() {
    }

    protected void onInsClose() {
    }

    protected void onInsClose(boolean completed) {
    }

    protected void onInsRewarded(int mediation, String key, String instanceId) {
    }
}
