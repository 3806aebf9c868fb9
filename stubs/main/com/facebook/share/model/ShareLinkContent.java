/* Stand-in for the Facebook share API's link content. */
package com.facebook.share.model;

public class ShareLinkContent extends ShareContent {
}
