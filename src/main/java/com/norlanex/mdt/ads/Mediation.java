package com.norlanex.mdt.ads;

import android.text.TextUtils;

import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ParamBuilder;
import com.norlanex.mdt.utils.RequestBody;
import com.norlanex.mdt.utils.model.AdConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One mediation (ad network) of the config, and the SDK's exchanges with its server about them:
 * the config request, the load reports and the app key.
 */
public class Mediation {

    private int id;
    private String name;
    private String key;
    private String className;

    public Mediation(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        key = json.optString("key");
        className = json.optString("className");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The app's key at this network.
     */
    public String getKey() {
        return key;
    }

    /**
     * The network's InitModel class.
     */
    public String getClassName() {
        return className;
    }

    static AdConfig config() {
        return (AdConfig) PrefsStore.getInstance().get("Config", AdConfig.class);
    }

    /**
     * Asks the server in the stored config for the app's config, on this thread.
     */
    public static void requestConfig(String appKey, RequestCallback callback) {
        String url = config().getServerUrl() + "/mdt/config?" + new ParamBuilder().append("k", appKey).build();
        HttpRequest.newRequest().url(url).headers(AdtConfig.getHeaders()).execute(callback);
    }

    public static byte[] readResponseBytes(HttpResponse response) throws IOException {
        InputStream in = response.getBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * Null when the text is not a config.
     */
    public static AdConfig parseConfig(String json) {
        try {
            return new AdConfig(new JSONObject(json));
        } catch (Exception e) {
            Logger.error("parseConfig", e);
            return null;
        }
    }

    /**
     * The key later requests go with: the config's, when it names one.
     */
    public static void saveAppKey(String configAppKey, String appKey) {
        PrefsStore.getInstance().putString("AppKey", TextUtils.isEmpty(configAppKey) ? appKey : configAppKey);
    }

    /**
     * Tells the server, in the background, how a load went: code 1 instance load started, 2
     * instance ready, 4 placement ready, 8 load asked again while one was open, 9 served from
     * the ready ad, 10 instance was already ready.
     */
    public static void reportLoad(String placementId, int instanceId, int mediationId, String code) {
        AdConfig config = config();
        if (config == null) return;
        String body = new ParamBuilder().append("k", PrefsStore.getInstance().get("AppKey", String.class))
                .append("pid", placementId).append("iid", instanceId).append("mid", mediationId)
                .append("code", code).build();
        HttpRequest.newRequest().url(config.getServerUrl() + "/mdt/load").headers(AdtConfig.getHeaders())
                .body(new RequestBody(body)).performRequest(AdtConfig.getContext());
    }
}
