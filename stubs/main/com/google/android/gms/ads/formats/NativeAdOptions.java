/* Stand-in for Google Mobile Ads' native ad options (see com.google.android.gms.ads.AdLoader): it
 * carries nothing. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
