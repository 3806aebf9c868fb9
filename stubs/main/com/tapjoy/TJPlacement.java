/* Stand-in for a Tapjoy placement (see Tapjoy): its content plays a video; watched to the end it
 * reports the video complete before the content is dismissed. */
package com.tapjoy;

import android.text.TextUtils;

import stubs.ads.AdScreen;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean available;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    /**
     * Does nothing with the name, unlike Tapjoy, which stores it on the placement.
     */
    public void setMediationName(String mediationName) {
    }

    public void setAdapterVersion(String version) {
    }

    /**
     * In this stub, success and content ready come together in one main-thread task with no
     * network call, unlike Tapjoy, where content is ready only once fetched.
     */
    public void requestContent() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.limitedConnected || TextUtils.isEmpty(name)) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(Tapjoy.limitedConnected ? "empty placement name" : "not connected"));
                    return;
                }
                available = true;
                listener.onRequestSuccess(TJPlacement.this);
                ready = true;
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (!ready) {
            return;
        }
        ready = false;
        available = false;
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                }
            }

            @Override
            public void clicked() {
            }

            @Override
            public void watched() {
                if (videoListener != null) {
                    videoListener.onVideoComplete(TJPlacement.this);
                }
            }

            @Override
            public void closed() {
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
