package com.pelderix.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the executor thread. It queues the first impression URL, if present, then the video,
 * image and icon for download, and the handler receives onDone or onError.
 */
class ResourceLoadTask implements Runnable {
   final VideoLoadCallback outer;
   final Campaign campaign;

   ResourceLoadTask(VideoLoadCallback outer, Campaign campaign) {
      this.outer = outer;
      this.campaign = campaign;
   }

   @Override
   public void run() {
      try {
         List list = new ArrayList<>();
         if (!this.campaign.getImpUrls().isEmpty()) {
            list.add(this.campaign.getImpUrls().get(0));
         }

         list.add(this.campaign.getVideoUrl());
         list.add(this.campaign.getImageUrl());
         list.add(this.campaign.getIconUrl());
         ResourceDownloader.download(this.outer.activity2, this.outer.outer.placementId, list, this.outer.outer);
      } catch (Throwable e) {
         AdLog.log("load video res error : ", e);
      }
   }
}
