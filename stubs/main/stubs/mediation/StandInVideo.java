/* Stand-in for a rewarded video adapter that the mediation SDK's config names: a filled ad shows
 * once on stubs.ads.AdScreen and rewards a video watched to its end. */
package stubs.mediation;

import android.app.Activity;

import com.norlanex.mdt.mediation.CustomVideoEvent;

import java.util.Map;

import stubs.ads.AdScreen;

public class StandInVideo extends CustomVideoEvent {

    private int mediation;
    private String placementId;
    private String key;
    private String instanceId;
    private boolean loaded;

    @Override
    public int getMediation() {
        return mediation;
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> config) {
        placementId = config.get("placementId");
        key = config.get("key");
        instanceId = config.get("instanceId");
        mediation = Integer.parseInt(config.get("mediationId"));
        StandInNetwork.load(key, new StandInNetwork.Answer() {
            @Override
            public void filled() {
                loaded = true;
                onInsReady(placementId, key, instanceId);
            }

            @Override
            public void failed(String error) {
                onInsError(placementId, key, instanceId, error);
            }
        });
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdScreen.show(new AdScreen.Viewer() {
            private boolean completed;

            @Override
            public void shown() {
                onInsShow(placementId, key, instanceId);
            }

            @Override
            public void clicked() {
                onInsClick(placementId);
            }

            @Override
            public void watched() {
                completed = true;
                onInsRewarded(placementId, key, instanceId);
            }

            @Override
            public void closed() {
                onInsClose(placementId, completed);
            }
        });
    }

    @Override
    public void destroy(Activity activity) {
        loaded = false;
    }
}
