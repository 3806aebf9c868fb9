/* Stand-in for a native adapter that the mediation SDK's config names: a filled load gives the
 * ad's texts; the registered view's named parts report their clicks. */
package stubs.mediation;

import android.app.Activity;
import android.view.View;

import com.norlanex.mdt.mediation.CustomNativeEvent;
import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAdView;

import java.util.Map;

public class StandInNative extends CustomNativeEvent {

    private int mediation;
    private String placementId;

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
                onInsReady(placementId, new AdInfo("Title " + key, "Description " + key, "Install"));
            }

            @Override
            public void failed(String error) {
                onInsError(placementId, error);
            }
        });
    }

    @Override
    public void registerNativeView(NativeAdView view) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsClick(placementId);
            }
        };
        for (View part : new View[]{view.getTitleView(), view.getDescView(), view.getAdIconView(),
                view.getMediaView(), view.getCallToActionView()}) {
            if (part != null) part.setOnClickListener(click);
        }
    }

    @Override
    public void destroy(Activity activity) {
    }
}
