/*
 * Loads video ad campaigns and sends video ad requests and events over HTTP. loadPlacement either
 * serves a cached campaign that has not expired or gives LoadExecutor a PreloadTask that runs
 * requestCampaigns. preloadCampaigns walks the configured placements synchronously, caching fresh
 * responses and downloading their media. requestCampaigns posts an encoded JSON device description
 * and returns the raw response so callers can cache it, while reporting the first parsed campaign
 * to the listener. requestVideoAd and sendVideoEvent queue requests on NetworkExecutor, and each
 * stops early when AdConfigHelper gives no host.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdListener;
import com.norlanex.mdt.sdk.common.network.NetworkExecutor;
import com.norlanex.mdt.sdk.common.network.NetworkInfo;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.norlanex.mdt.sdk.shell.LoadExecutor;
import com.norlanex.mdt.sdk.util.Constants;
import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdLoader extends BaseAdLoader {
    /**
     * Single shared loader, created when the class is initialised, so getInstance never returns
     * null.
     */
    private static final VideoAdLoader INSTANCE;

    static {
        INSTANCE = new VideoAdLoader();
    }

    public static VideoAdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Each early exit reports a short reason through onLoadFailed. Success arrives through
     * onLoaded, either here from the cache or later from requestCampaigns. A null listener is
     * allowed, and then only logging happens.
     */
    public void loadPlacement(Context context, AdConfig placement, LoadListener listener) {
        Logger.log(String.format("load placement : %s", placement.toString()));
        // The shell config is checked before the network state, so a device that is offline and
        // has no config reports "empty init info".
        if (AdConfigHelper.getShellConfig(context) == null) {
            if (listener != null) {
                listener.onLoadFailed("empty init info");
            }
            Logger.log("initinfo is null return");
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (listener != null) {
                listener.onLoadFailed("network unavailable");
            }
            return;
        }
        // a cached campaign is reused until it expires
        Campaign campaign = getCachedCampaign(context, placement.getPlacementId());
        // The comparison is strict, so a campaign is refetched once its expiration time is
        // reached: with expiration 10,000, a current time of 9,999 reuses it and 10,000 does not.
        if (campaign != null && System.currentTimeMillis() < campaign.getExpirationTime()) {
            Logger.log("use cache campaign :" + campaign.getId());
            if (listener != null) {
                listener.onLoaded(campaign);
            }
            return;
        }
        // The host is looked up only after a cache miss, so a cached campaign can be served even
        // when no host is configured.
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (!TextUtils.isEmpty(host)) {
            try {
                // Only errors raised while scheduling are caught here; failures inside the request
                // are reported by requestCampaigns through the same listener.
                LoadExecutor.execute(new PreloadTask(this, context, placement, host, listener));
            } catch (Exception exception) {
                Logger.log("load execute error " + exception.toString());
                if (listener != null) {
                    listener.onLoadFailed("execute error");
                }
            }
        } else {
            Logger.log("empty host");
            if (listener != null) {
                listener.onLoadFailed("empty host");
            }
        }
    }

    /**
     * Runs synchronously on the calling thread, one placement at a time, and passes no listener,
     * so its results show only in the log, the cache and the downloaded resources.
     */
    public void preloadCampaigns(Context context) throws IOException {
        Logger.log("VideoService start dopreload-----------");
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            Logger.log("initinfo is null return");
        } else if (IOUtil.isNetworkUnavailable(context)) {
            Logger.log("dopreload network unavailable");
        } else {
            String host = AdConfigHelper.getHost(context, HostType.sdk);
            if (TextUtils.isEmpty(host)) {
                Logger.log("dopreload empty host");
                return;
            }
            List<String> placementIds = new ArrayList<>();
            // Only placements whose type equals 2 are preloaded; their ids are collected first and
            // then requested in the map's iteration order.
            for (AdPlacement placementConfig : shellConfig.getPlacements().values()) {
                if (placementConfig.getType() == 2) {
                    placementIds.add(placementConfig.getPlacementId());
                }
            }
            Logger.log("preload idList size:" + placementIds.size());
            for (String placementId : placementIds) {
                // The AdConfig carries only the placement id, so the width and height sent are
                // whatever AdConfig holds by default.
                AdConfig adConfig = new AdConfig();
                adConfig.setPlacementId(placementId);
                Logger.log(String.format("preload placement : %s", adConfig.toString()));
                Campaign campaign = getCachedCampaign(context, placementId);
                // Unlike loadPlacement, this check treats a campaign that expires at exactly the
                // current millisecond as fresh: expiration 10,000 and now 10,000 give 0, which
                // passes.
                if (campaign != null && System.currentTimeMillis() - campaign.getExpirationTime() <= 0L) {
                    Logger.log("preload use cache campaign :" + campaign.getId());
                } else {
                    ByteArrayOutputStream stream = requestCampaigns(context, adConfig, host, null);
                    if (stream != null) {
                        // The raw response buffer is cached and then read back, so the campaign
                        // used below comes from the cache and not from the parse inside
                        // requestCampaigns.
                        cacheCampaigns(context, placementId, stream);
                        campaign = getCachedCampaign(context, placementId);
                    }
                }
                if (campaign != null) {
                    // The download list holds the first image URL if there is one, then the icon,
                    // video and end card URLs, all handed to ResourceDownloader in one call.
                    List<String> resources = new ArrayList<>();
                    if (!campaign.getImageUrls().isEmpty()) {
                        resources.add(campaign.getImageUrls().get(0));
                    }
                    resources.add(campaign.getIconUrl());
                    resources.add(campaign.getVideoUrl());
                    resources.add(campaign.getEndCardUrl());
                    ResourceDownloader.download(context, resources);
                } else {
                    Logger.log("preload loadCampaign error empty for placementId:" + placementId);
                }
            }
        }
    }

    /**
     * Blocks for the whole HTTP exchange. It returns the full response buffer on success and null
     * on any failure, and reports the same outcome to the listener when one is given.
     */
    final ByteArrayOutputStream requestCampaigns(Context context, AdConfig placement, String host, LoadListener listener) {
        HttpURLConnection connection = null;
        Logger.log(String.format("loadCampaign : %s", placement.toString()));
        String url = host + "/cl?v=6&plat=1&mv=179&sdkv=4.8.5";
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        // The request fields are the placement id and size, plus device identifiers and the
        // network type read from DeviceInfo.
        Map<String, Object> params = new HashMap<>();
        String placementId = placement.getPlacementId();
        params.put("pid", placementId);
        params.put("width", Integer.toString(placement.getWidth()));
        params.put("height", Integer.toString(placement.getHeight()));
        params.put("device_id", deviceInfo.get("gaid"));
        params.put("con_type", DeviceInfo.getNetworkType(context));
        params.put("maker", deviceInfo.get("device_manufacturer"));
        params.put("model", deviceInfo.get("model"));
        params.put("brand", deviceInfo.get("brand"));
        params.put("osv", deviceInfo.get("os_version"));
        JSONObject request = new JSONObject(params);
        try {
            // The ids of already cached campaigns are added only when the placement's cache count
            // is non-zero. A JSONException here only drops that field, and the request still goes
            // out.
            AdPlacement placementConfig = AdConfigHelper.getPById(placementId);
            if (placementConfig != null && placementConfig.getCacheCount() != 0) {
                request.put("cids", getCachedCampaignIds(context, placementConfig));
            }
        } catch (JSONException jsonException) {
            Logger.log("cids error");
        }
        try {
            // The JSON text is turned into UTF-8 bytes and then encoded by PayloadCodec. A null
            // result stops the call before any connection is opened.
            byte[] body = PayloadCodec.encode(request.toString().getBytes(Constants.UTF_8));
            Logger.log(request.toString());
            if (body == null) {
                if (listener != null) {
                    listener.onLoadFailed("build req data error");
                }
                Logger.log("build req data error");
                return null;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("User-Agent", DeviceInfo.getInstance(context).get("ua"));
            // Timeouts of 30 s to connect and 60 s to read limit how long this call can block.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.flush();
            outputStream.close();
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                IOUtil.copy(inputStream, byteArrayOutputStream);
                inputStream.close();
                connection.disconnect();
                // The body is decoded as UTF-8 only to check that it is non-empty and to parse it;
                // the undecoded buffer is what the method returns.
                String response = byteArrayOutputStream.toString("UTF-8");
                if (TextUtils.isEmpty(response)) {
                    if (listener != null) {
                        listener.onLoadFailed("empty body");
                    }
                    Logger.log("empty body");
                    return null;
                }
                CampaignResponse campaignResponse = parseCampaigns(response);
                // Only the first campaign popped from the response is reported. An unparsable
                // body, zero campaigns or a null first entry all end as "empty campaign".
                if (campaignResponse != null && campaignResponse.getCampaigns().size() > 0) {
                    Campaign campaign = (Campaign) campaignResponse.getCampaigns().pop();
                    if (campaign != null) {
                        Logger.log("campaign:" + campaign.toString());
                        if (listener != null) {
                            listener.onLoaded(campaign);
                        }
                        return byteArrayOutputStream;
                    }
                }
                if (listener != null) {
                    listener.onLoadFailed("empty campaign");
                }
                Logger.log("empty campaign");
                return null;
            }
            // A non-200 status is reported as the code and the reason together, for example "404
            // Not Found".
            String message = connection.getResponseCode() + " " + connection.getResponseMessage();
            Logger.log("cl : " + message);
            if (listener != null) {
                listener.onLoadFailed(message);
            }
            return null;
        } catch (Throwable throwable) {
            Logger.logError("cl error:", throwable);
            if (listener != null) {
                listener.onLoadFailed("cl error");
            }
            return null;
        } finally {
            if (connection != null) {
                try {
                    connection.getInputStream().close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            IOUtil.close(connection);
        }
    }

    /**
     * Validation failures and request-building failures call onADFail before returning. Otherwise
     * the request is queued on NetworkExecutor, and VideoAdCallback later reports the result with
     * placementId and rewarded.
     */
    public void requestVideoAd(Context context, String placementId, String extId, VideoAdListener videoAdListener, boolean rewarded) {
        if (TextUtils.isEmpty(placementId)) {
            Logger.log("placementId is empty");
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        if (TextUtils.isEmpty(extId)) {
            Logger.log("extId is empty");
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The body carries the current time in milliseconds, the placement id and extId, encoded
        // with PayloadCodec as in requestCampaigns.
        params.put("t", Long.toString(System.currentTimeMillis()));
        params.put("p", placementId);
        params.put("content", extId);
        NetworkInfo info;
        try {
            String url = this.buildVpcUrl(context);
            if (TextUtils.isEmpty(url)) {
                Logger.log("empty url");
                if (videoAdListener != null) {
                    videoAdListener.onADFail("2016");
                }
                return;
            }
            // The headers come from DeviceInfo, and the encoded body is set on the POST info after
            // it is built.
            info = NetworkInfo.buildPostInfo(url, DeviceInfo.getInstance(context).getHeaders(context), null);
            info.setReqContent(PayloadCodec.encode(new JSONObject(params).toString().getBytes(Constants.UTF_8)));
        } catch (Throwable throwable) {
            Logger.logError("networkInfo build error", throwable);
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        NetworkExecutor.getInstance().doNetRequest(context, info, new VideoAdCallback(this, videoAdListener, placementId, rewarded));
    }

    /**
     * Returns an empty string instead of null when no sdk host is configured, which requestVideoAd
     * treats as a failure. The app key from AdtAds goes into the query string.
     */
    private String buildVpcUrl(Context context) {
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host + "/vpc?v=4&plat=1&sdkv=4.8.5&k=" + AdtAds.getAppKey(context) + "&mv=179";
    }

    /**
     * Passes no callback and only logs exceptions, so callers never learn whether the event was
     * sent.
     */
    public void sendVideoEvent(Context context, String event, String trackUrl) {
        try {
            // Events go to the tk host, not the sdk host that campaign requests use.
            String host = AdConfigHelper.getHost(context, HostType.tk);
            if (TextUtils.isEmpty(host)) {
                return;
            }
            // the query part of the tracking url is forwarded to the tracking host
            if (!TextUtils.isEmpty(trackUrl) && trackUrl.contains("?")) {
                // Example: a trackUrl ending in "?a=1&b=2" with event "start" gives host +
                // "/videotr?a=1&b=2&event=start". Only the first "?" counts, and a trackUrl
                // without one sends nothing.
                String url = host + "/videotr" + trackUrl.substring(trackUrl.indexOf("?")) + "&event=" + event;
                Logger.log(String.format("video event url %s", url));
                NetworkInfo info = NetworkInfo.buildGetInfo(url, null, null);
                NetworkExecutor.getInstance().doNetRequest(context, info, null);
            }
        } catch (Exception exception) {
            Logger.logError("addVideoEvent error", exception);
        }
    }
}
