package com.norlanex.mdt.ads;

import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.utils.AsyncExecutor;
import com.norlanex.mdt.utils.ParamBuilder;
import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's exchange with its server about a placement's instances.
 */
public final class MediationUtils {

    /**
     * Asks the server, in the background, for the placement's instances in the order to load
     * them.
     */
    public static void startRequest(final AdRequest request, final RequestCallback callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String url = Mediation.config().getServerUrl() + "/mdt/instances?" + new ParamBuilder()
                        .append("k", PrefsStore.getInstance().get("AppKey", String.class))
                        .append("pid", request.getPlacementId()).append("fmt", request.getAdFormat()).build();
                HttpRequest.newRequest().url(url).headers(AdtConfig.getHeaders()).execute(callback);
            }
        });
    }

    /**
     * The server's answer, {"instances": [instance ids]}, as the config's instances of the
     * placement, in that order; ids the config does not have are left out.
     */
    public static Instances[] parseInstances(HttpResponse response, String placementId) throws Exception {
        JSONArray ids = new JSONObject(new String(Mediation.readResponseBytes(response), "UTF-8")).getJSONArray("instances");
        Placement placement = Mediation.config().getPlacements().get(placementId);
        List<Instances> instances = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            Instances instance = placement.getInstancesMap().get(ids.getInt(i));
            if (instance != null) instances.add(instance);
        }
        return instances.toArray(new Instances[0]);
    }

    /**
     * The config's name of the mediation, or its id when the config has none.
     */
    public static String getMediationName(int mediationId) {
        Mediation mediation = (Mediation) Mediation.config().getMediations().get(mediationId);
        return mediation != null ? mediation.getName() : String.valueOf(mediationId);
    }
}
