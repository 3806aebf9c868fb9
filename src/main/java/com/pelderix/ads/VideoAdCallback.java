/*
 * Handles the network result of a video ad request and reports it to an optional listener. A 200
 * response calls onAdFinish with the stored placement id and rewarded flag. Any other status, or a
 * transport failure, logs the response message and calls onADFail with a fixed code. When the
 * listener is null, every outcome is only logged.
 */
package com.pelderix.ads;

import com.norlanex.mdt.sdk.ad.videoad.VideoAdListener;
import com.norlanex.mdt.sdk.common.network.NetCallback;
import com.norlanex.mdt.sdk.common.network.NetworkInfo;

class VideoAdCallback
implements NetCallback {
    final VideoAdLoader loader;
    final VideoAdListener listener;
    final String placementId;
    final boolean rewarded;

    VideoAdCallback(VideoAdLoader videoAdLoader, VideoAdListener videoAdListener, String string, boolean bl) {
        this.loader = videoAdLoader;
        this.listener = videoAdListener;
        this.placementId = string;
        this.rewarded = bl;
    }

    @Override
    public void onResp(NetworkInfo info) {
        if (info.getResponseCode() == 200) {
            if (this.listener != null) {
                this.listener.onAdFinish(this.placementId, this.rewarded);
            }
        } else {
            Logger.log(info.getRespMsg());
            if (this.listener != null) {
                this.listener.onADFail("2016");
            }
        }
    }

    @Override
    public void onFail(NetworkInfo info, Throwable throwable) {
        Logger.log(info.getRespMsg());
        if (this.listener != null) {
            this.listener.onADFail("2016");
        }
    }
}
