/* Stand-in for an interactive adapter that the mediation SDK's config names: a filled ad shows
 * once on stubs.ads.AdScreen. */
package stubs.mediation;

import android.app.Activity;

import com.norlanex.mdt.mediation.CustomInteractiveEvent;

import java.util.Map;

import stubs.ads.AdScreen;

public class StandInInteractive extends CustomInteractiveEvent {

    private int mediation;
    private String placementId;
    private boolean loaded;

    @Override
    public int getMediation() {
        return mediation;
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> config) {
        placementId = config.get("placementId");
        final String key = config.get("key");
        mediation = Integer.parseInt(config.get("mediationId"));
        StandInNetwork.load(key, new StandInNetwork.Answer() {
            @Override
            public void filled() {
                loaded = true;
                onInsReady(placementId, key);
            }

            @Override
            public void failed(String error) {
                onInsError(placementId, error);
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
            @Override
            public void shown() {
                onInsShow(placementId);
            }

            @Override
            public void clicked() {
                onInsClick(placementId);
            }

            @Override
            public void watched() {
            }

            @Override
            public void closed() {
                onInsClose(placementId);
            }
        });
    }

    @Override
    public void destroy(Activity activity) {
        loaded = false;
    }
}
