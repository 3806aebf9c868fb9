/* Stand-in for the MoPub SDK's error codes (see MoPubInterstitial). */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
