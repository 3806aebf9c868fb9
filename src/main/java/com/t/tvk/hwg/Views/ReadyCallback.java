/*
 * Declares a single no-argument callback that signals something is ready.
 */
package com.t.tvk.hwg.Views;

public interface ReadyCallback {
    void onReady();
}
