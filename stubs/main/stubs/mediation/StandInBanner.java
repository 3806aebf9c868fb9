/* Stand-in for a banner adapter that the mediation SDK's config names: a filled load gives a view
 * that reports its clicks. */
package stubs.mediation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norlanex.mdt.mediation.CustomBannerEvent;

import java.util.Map;

public class StandInBanner extends CustomBannerEvent {

    private int mediation;

    @Override
    public int getMediation() {
        return mediation;
    }

    @Override
    public void loadAd(final Activity activity, Map<String, String> config) {
        final String placementId = config.get("placementId");
        final String key = config.get("key");
        mediation = Integer.parseInt(config.get("mediationId"));
        StandInNetwork.load(key, new StandInNetwork.Answer() {
            @Override
            public void filled() {
                TextView view = new TextView(activity);
                view.setText("Banner " + key);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInsClick(placementId);
                    }
                });
                onInsReady(placementId, view);
            }

            @Override
            public void failed(String error) {
                onInsError(placementId, error);
            }
        });
    }

    @Override
    public void destroy(Activity activity) {
    }
}
