/* Stand-in for the Facebook share API's content base. */
package com.facebook.share.model;

public abstract class ShareContent {
}
