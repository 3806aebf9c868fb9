/* Stand-in for Flurry Analytics (analytics service, not served here): the builder that starts it. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    static String apiKey;

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        /**
         * Only stores the key and optionally logs it; no analytics session is started.
         */
        public void build(Context context, String key) {
            if (key == null || key.isEmpty()) {
                throw new IllegalArgumentException("API key not specified");
            }
            apiKey = key;
            if (logEnabled) {
                Log.i("FlurryAgent", "stand-in: started with key " + key);
            }
        }
    }
}
