package com.pelderix.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the executor thread. It queues the first i() entry, if present, then h, f and j for
 * download, and the handler receives onDone or onError.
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
         if (!this.campaign.i().isEmpty()) {
            list.add(this.campaign.i().get(0));
         }

         list.add(this.campaign.h());
         list.add(this.campaign.f());
         list.add(this.campaign.j());
         ResourceDownloader.download(this.outer.activity2, this.outer.outer.placementId, list, this.outer.outer);
      } catch (Throwable e) {
         AdLog.log("load video res error : ", e);
      }
   }
}
