package com.pelderix.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the executor thread. It queues the first impression URL, if present, then the video,
 * image and icon for download, and the handler receives onDone or onError.
 */
class ResourceLoadTask implements Runnable {
   final VideoLoadCallback owner;
   final Campaign campaign;

   ResourceLoadTask(VideoLoadCallback owner, Campaign campaign) {
      this.owner = owner;
      this.campaign = campaign;
   }

   @Override
   public void run() {
      try {
         List<String> list = new ArrayList<>();
         if (!this.campaign.getImpUrls().isEmpty()) {
            list.add(this.campaign.getImpUrls().get(0));
         }

         list.add(this.campaign.getVideoUrl());
         list.add(this.campaign.getImageUrl());
         list.add(this.campaign.getIconUrl());
         ResourceDownloader.download(this.owner.activity, this.owner.owner.placementId, list, this.owner.owner);
      } catch (Throwable e) {
         AdLog.log("load video res error : ", e);
      }
   }
}
