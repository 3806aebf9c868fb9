/* Stand-in for Facebook Audience Network (ad service, not served here): an ad of it. */
package com.facebook.ads;

public interface Ad {
}
