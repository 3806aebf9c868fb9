package com.t.tvk.hwg.callback;

/**
 * A screen that hands its lifecycle to AdManager.
 */
public interface AdCallback {
}
