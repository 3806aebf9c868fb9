/* Stand-in for the AdColony SDK's reward listener (see AdColony). */
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
