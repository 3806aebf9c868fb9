package com.pelderix.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

class VideoLoadCallback implements LoadListener {
   final VideoAdHandler outer;
   final Activity activity2;

   VideoLoadCallback(VideoAdHandler outer, Activity activity) {
      this.outer = outer;
      this.activity2 = activity;
   }

   @Override
   public void onLoaded(Campaign campaign) {
      try {
         // The campaign is stored before validation, so the handler keeps it even when this check
         // rejects it.
         this.outer.campaign = campaign;
         // Downloads start only when the first impression URL, the video, the image and the icon
         // are all non-empty.
         if (!campaign.getImpUrls().isEmpty() && !TextUtils.isEmpty((CharSequence) campaign.getImpUrls().get(0))
               && !TextUtils.isEmpty(campaign.getVideoUrl())
               && !TextUtils.isEmpty(campaign.getImageUrl())
               && !TextUtils.isEmpty(campaign.getIconUrl())) {
            LoadExecutor.execute(new ResourceLoadTask(this, campaign));
            return;
         }

         if (this.outer.listener != null) {
            this.outer.listener.onAdFailed(this.activity2, this.outer, "2001", this.outer.placementId);
         }

         AdLog.log("adt video resource is empty");
      } catch (Throwable e) {
         AdLog.log("load video ad error : ", e);
      }
   }

   @Override
   public void onLoadFailed(String error) {
      // A failed load clears readiness and reports "2001".
      this.outer.videoReady = false;
      if (this.outer.listener != null) {
         this.outer.listener.onAdFailed(this.activity2, this.outer, "2001", this.outer.placementId);
      }

      AdLog.log("adt video ad failed msg:" + error);
   }
}
