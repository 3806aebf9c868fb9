/* Stand-in for an ad network's start-up class that the mediation SDK's config names: starts
 * StandInNetwork with the ad units the config gives it, or fails without an app key. */
package stubs.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.mediation.InitListener;
import com.norlanex.mdt.mediation.InitModel;

import java.util.Map;

public class StandInInit implements InitModel {

    @Override
    public void init(Activity activity, Map<String, Object> config, InitListener listener) {
        Map<String, Object> units = (Map<String, Object>) config.get("placement");
        if (TextUtils.isEmpty((String) config.get("AppKey")) || units == null) {
            listener.onError("no app key or ad units");
            return;
        }
        StandInNetwork.start(units.keySet());
        listener.onSuccess("StandIn");
    }
}
