package com.t.tvk.hwg.callback;

import com.norlanex.mdt.Callback;

/**
 * Told how the start of the mediation SDK ended (onSuccess, or onError with the reason), on the
 * main thread.
 */
public interface AdInitCallback extends Callback {
}
