/* Stand-in for the Chartboost SDK's errors (see com.chartboost.sdk.Chartboost). */
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
