/*
 * Receives the placement load result for one VideoAdHandler request. It writes the campaign into
 * that handler and then either queues its resource downloads on LoadExecutor or reports failure
 * code 2001 to the handler's listener.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

class VideoLoadCallback implements LoadListener {
   final VideoAdHandler owner;
   final Activity activity;

   VideoLoadCallback(VideoAdHandler owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public void onLoaded(Campaign campaign) {
      try {
         // Stored before validation, so a rejected campaign still replaces the previous one.
         this.owner.campaign = campaign;
         // Downloads start only when the first impression URL, the video, the image and the icon
         // are all non-empty.
         if (!campaign.getImpUrls().isEmpty() && !TextUtils.isEmpty(campaign.getImpUrls().get(0))
               && !TextUtils.isEmpty(campaign.getVideoUrl())
               && !TextUtils.isEmpty(campaign.getImageUrl())
               && !TextUtils.isEmpty(campaign.getIconUrl())) {
            LoadExecutor.execute(new ResourceLoadTask(this, campaign));
            return;
         }

         if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(this.activity, this.owner, "2001", this.owner.placementId);
         }

         AdLog.log("adt video resource is empty");
      } catch (Throwable e) {
         // Any throwable, including one from a null campaign, is only logged, and no listener
         // callback fires.
         AdLog.log("load video ad error : ", e);
      }
   }

   @Override
   public void onLoadFailed(String error) {
      // Readiness is cleared here, but the previously stored campaign is left in place.
      this.owner.videoReady = false;
      if (this.owner.listener != null) {
         this.owner.listener.onAdFailed(this.activity, this.owner, "2001", this.owner.placementId);
      }

      AdLog.log("adt video ad failed msg:" + error);
   }
}
