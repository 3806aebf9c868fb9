/*
 * Sends placement requests to an ad host and hands back what it returns. Each of the three entry
 * points follows the same steps. It checks for a shell config, a network and a non-empty host. It
 * then builds a JSON map of the placement size and device fields, gzips its UTF-8 bytes and passes
 * them through PayloadCodec.encode. Finally it POSTs the result as an octet stream to a path on
 * that host. loadCampaign and notifyLoad send on LoadExecutor and answer through a listener or
 * only the log, while fetchSequence blocks its caller and returns a parsed string array.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the loader only through getInstance. The static field is filled when the class is
 * initialized, so every caller shares one object.
 */
public class PlacementLoader extends BaseAdLoader {
    private static final PlacementLoader instance = new PlacementLoader();

    public static PlacementLoader getInstance() {
        return instance;
    }

    /**
     * Reports results through loadListener, which may be null on every path. Failures found before
     * the request (no shell config, no network, empty host) reach the listener on the caller's
     * thread. The network outcome arrives later on whatever thread LoadExecutor runs the task on.
     */
    public void loadCampaign(Context context, AdConfig adConfig, final LoadListener loadListener) {
        AdLog.debug(String.format("load placement : %s", new Object[]{adConfig.toString()}));
        // The config is read once and kept, because it is needed again below to look up the
        // placement's cache settings.
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed("empty init info");
            }
            AdLog.debug("initinfo is null return");
        } else if (IOUtil.isNetworkUnavailable(context)) {
            if (loadListener != null) {
                loadListener.onLoadFailed("network unavailable");
            }
        } else {
            HostType adSourceType = HostType.sdk;
            String host = AdConfigHelper.getHost(context, adSourceType);
            if (TextUtils.isEmpty(host)) {
                AdLog.debug("empty host");
                if (loadListener != null) {
                    loadListener.onLoadFailed("empty host");
                }
            } else {
                // Fixed query parameters are appended to the host for the cl path. They are
                // identical to those used by fetchSequence except for the path.
                final String url = host + "/cl?v=7" + "&plat=1" + "&mv=179" + "&sdkv=4.8.5";
                DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
                // Every value is a string, so width 320 is sent as "320" rather than as a JSON
                // number.
                HashMap hashMap = new HashMap();
                String placementId = adConfig.getPlacementId();
                hashMap.put("pid", placementId);
                hashMap.put("width", Integer.toString(adConfig.getWidth()));
                hashMap.put("height", Integer.toString(adConfig.getHeight()));
                hashMap.put("device_id", deviceInfo.get("gaid"));
                hashMap.put("con_type", DeviceInfo.getNetworkType(context));
                hashMap.put("maker", deviceInfo.get("device_manufacturer"));
                hashMap.put("model", deviceInfo.get("model"));
                hashMap.put("app_id", deviceInfo.get("package_name"));
                hashMap.put("lang", deviceInfo.get("lang_code"));
                hashMap.put("brand", deviceInfo.get("brand"));
                hashMap.put("osv", deviceInfo.get("os_version"));
                final JSONObject jSONObject = new JSONObject(hashMap);
                try {
                    // Adds "cids" only when the placement's cache count is non-zero. A
                    // JSONException here is only logged, and the request still goes out without
                    // cids.
                    AdPlacement placementConfig = shellConfig.getPlacementConfig(placementId);
                    if (placementConfig.getCacheCount() != 0) {
                        jSONObject.put("cids", getCachedCampaignIds(context, placementConfig));
                    }
                } catch (JSONException e) {
                    AdLog.debug("cids error");
                }
                // The user agent is read on the caller's thread and captured as a final local, so
                // the task does not touch DeviceInfo.
                final String userAgent = deviceInfo.get("ua");
                // The task captures jSONObject after cids may have been added. Everything from
                // encoding to the listener callback therefore runs off the caller's thread.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection connection = null;
                        try {
                            // Pipeline: JSON text, then UTF-8 bytes, then gzip, then
                            // PayloadCodec.encode. A null from encode means the body could not be
                            // built, and nothing is sent.
                            byte[] data = PayloadCodec.encode(gzip(jSONObject.toString().getBytes(Constants.UTF_8)));
                            AdLog.debug(jSONObject.toString());
                            // This check runs before any connection is opened, so connection is
                            // still null when it is handed to IOUtil.close on this return.
                            if (data == null) {
                                if (loadListener != null) {
                                    loadListener.onLoadFailed("build req data error");
                                }
                                IOUtil.close(connection);
                                return;
                            }
                            connection = (HttpURLConnection) new URL(url).openConnection();
                            connection.setDoInput(true);
                            connection.setDoOutput(true);
                            connection.setUseCaches(false);
                            // Asks the server to close the connection after one exchange. Timeouts
                            // are 30 s to connect and 60 s per read, and redirects are followed.
                            connection.setRequestProperty("Connection", "close");
                            connection.setRequestProperty("Content-Type", "application/octet-stream");
                            connection.setRequestProperty("User-Agent", userAgent);
                            connection.setConnectTimeout(30000);
                            connection.setReadTimeout(60000);
                            connection.setInstanceFollowRedirects(true);
                            connection.connect();
                            // The encoded body is written and the stream closed before
                            // getResponseCode, which is the call that waits for the server's
                            // reply.
                            OutputStream outputStream = connection.getOutputStream();
                            outputStream.write(data);
                            outputStream.flush();
                            outputStream.close();
                            // Any status other than 200 reaches the listener as "empty campaign",
                            // the same text used when no campaign is found. The real status and
                            // message go only to the log.
                            if (connection.getResponseCode() != 200) {
                                String status = connection.getResponseCode() + " " + connection.getResponseMessage();
                                AdLog.debug("cl : " + status);
                                if (loadListener != null) {
                                    loadListener.onLoadFailed("empty campaign");
                                }
                            } else {
                                InputStream inputStream = connection.getInputStream();
                                // The buffer starts at 1024 bytes and grows as IOUtil.copy fills
                                // it. The body is then decoded as UTF-8 text.
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                                IOUtil.copy(inputStream, byteArrayOutputStream);
                                inputStream.close();
                                connection.disconnect();
                                String body = byteArrayOutputStream.toString("UTF-8");
                                // An empty body is reported as "empty body" and is never passed to
                                // parseCampaigns.
                                if (TextUtils.isEmpty(body)) {
                                    if (loadListener != null) {
                                        loadListener.onLoadFailed("empty body");
                                    }
                                } else {
                                    Campaign campaign;
                                    CampaignResponse response = parseCampaigns(body);
                                    // onLoaded fires only if three things hold: the parsed
                                    // response is non-null, it holds at least one campaign, and
                                    // pop yields a non-null campaign. Any other case reports
                                    // "empty campaign". Only the one popped campaign is delivered
                                    // from the response.
                                    if (!(response == null || response.getCampaigns().size() <= 0 || (campaign = (Campaign) response.getCampaigns().pop()) == null)) {
                                        AdLog.debug("campaign:" + campaign.getId());
                                        if (loadListener != null) {
                                            loadListener.onLoaded(campaign);
                                        }
                                    } else if (loadListener != null) {
                                        loadListener.onLoadFailed("empty campaign");
                                    }
                                }
                            }
                            // This cleanup runs after both the success and failure branches. An
                            // IOException from getInputStream is printed and does not reach the
                            // listener.
                            if (connection != null) {
                                try {
                                    connection.getInputStream().close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            IOUtil.close(connection);
                        } catch (Throwable e) {
                            AdLog.error("cl error:", e);
                            if (loadListener != null) {
                                loadListener.onLoadFailed("empty campaign");
                            }
                            if (connection != null) {
                                try {
                                    connection.getInputStream().close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            IOUtil.close(connection);
                        }
                    }
                };
                // If LoadExecutor.execute itself throws, the task never runs. The listener then
                // receives "load execute error" on the caller's thread.
                try {
                    LoadExecutor.execute(task);
                } catch (Throwable th) {
                    AdLog.error("load execute error :", th);
                    if (loadListener != null) {
                        loadListener.onLoadFailed("load execute error");
                    }
                }
            }
        }
    }

    /**
     * Synchronous form of the request against the mo path. It returns the response's JSON array as
     * strings, or null on every failure. The outer catch turns any Throwable into null, including
     * one raised while building the request, so callers only ever see null. Network access on the
     * Android main thread is refused by the platform, and that also ends here as null.
     */
    public String[] fetchSequence(Context context, AdConfig adConfig) {
        try {
            AdLog.debug(String.format("load placement : %s", new Object[]{adConfig.toString()}));
            // Unlike loadCampaign, the shell config is only tested for presence. It is not kept,
            // since no cache lookup follows.
            if (AdConfigHelper.getShellConfig(context) == null) {
                AdLog.debug("initinfo is null return");
                return null;
            }
            if (IOUtil.isNetworkUnavailable(context)) {
                return null;
            }
            HostType adSourceType = HostType.sdk;
            String host = AdConfigHelper.getHost(context, adSourceType);
            if (TextUtils.isEmpty(host)) {
                AdLog.debug("empty host");
                return null;
            }
            String url = host + "/mo?v=7" + "&plat=1" + "&mv=179" + "&sdkv=4.8.5";
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            HashMap hashMap = new HashMap();
            String placementId = adConfig.getPlacementId();
            hashMap.put("pid", placementId);
            hashMap.put("width", Integer.toString(adConfig.getWidth()));
            hashMap.put("height", Integer.toString(adConfig.getHeight()));
            hashMap.put("device_id", deviceInfo.get("gaid"));
            hashMap.put("con_type", DeviceInfo.getNetworkType(context));
            hashMap.put("maker", deviceInfo.get("device_manufacturer"));
            hashMap.put("model", deviceInfo.get("model"));
            hashMap.put("app_id", deviceInfo.get("package_name"));
            hashMap.put("lang", deviceInfo.get("lang_code"));
            hashMap.put("brand", deviceInfo.get("brand"));
            hashMap.put("osv", deviceInfo.get("os_version"));
            // Same device fields as loadCampaign, but no "cids" entry is ever added to this
            // request.
            JSONObject jSONObject = new JSONObject(hashMap);
            String userAgent = deviceInfo.get("ua");
            HttpURLConnection connection = null;
            try {
                byte[] data = PayloadCodec.encode(gzip(jSONObject.toString().getBytes(Constants.UTF_8)));
                AdLog.debug(jSONObject.toString());
                // A null encoded body returns null before any connection is opened.
                if (data == null) {
                    IOUtil.close(connection);
                    return null;
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "close");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(60000);
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
                // Only a 200 response is parsed. Any other status is logged with its message and
                // yields null further down.
                if (connection.getResponseCode() == 200) {
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                    IOUtil.copy(inputStream, byteArrayOutputStream);
                    inputStream.close();
                    connection.disconnect();
                    String body = byteArrayOutputStream.toString("UTF-8");
                    // An empty body returns null rather than an empty array.
                    if (TextUtils.isEmpty(body)) {
                        try {
                            connection.getInputStream().close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        IOUtil.close(connection);
                        return null;
                    }
                    // The body must be a JSON array. getString coerces each element to text, so a
                    // body of ["a",3] gives {"a","3"}. A body of [] gives a zero-length array, not
                    // null. A body that is not an array throws JSONException, which the catch
                    // below turns into null.
                    JSONArray jSONArray = new JSONArray(body);
                    int length = jSONArray.length();
                    String[] strArr = new String[length];
                    for (int i = 0; i < length; i++) {
                        strArr[i] = jSONArray.getString(i);
                    }
                    // Logs the placement id beside the parsed list, for example "pId:p1 mo:[a,
                    // 3]".
                    StringBuilder sb = new StringBuilder();
                    sb.append("pId:");
                    sb.append(placementId);
                    sb.append(" mo:");
                    sb.append(Arrays.toString(strArr));
                    AdLog.debug(sb.toString());
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    IOUtil.close(connection);
                    return strArr;
                }
                String status = connection.getResponseCode() + " " + connection.getResponseMessage();
                AdLog.debug("mo : " + status);
                try {
                    connection.getInputStream().close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                IOUtil.close(connection);
                return null;
            } catch (Throwable e) {
                AdLog.error("cl error:", e);
                if (connection != null) {
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                IOUtil.close(connection);
                return null;
            }
        } catch (Throwable th) {
            AdLog.error("load execute error :", th);
            return null;
        }
    }

    /**
     * Compresses the whole input as one gzip stream in memory. close must run before toByteArray
     * because it writes the gzip trailer. An empty input still yields header and trailer bytes. On
     * an IOException the error is logged and whatever bytes were written so far are returned,
     * never null.
     */
    static byte[] gzip(byte[] bArr) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bArr);
            gZIPOutputStream.close();
        } catch (IOException e) {
            AdLog.error("gzip compress error.", e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Fire-and-forget report to the lr path, with no listener. Every outcome, including a missing
     * config, no network or a bad status, is only logged. The response body is never read.
     */
    public void notifyLoad(final Context context, AdConfig adConfig, String mapp, String type) {
        AdLog.debug(String.format("callLR placement : %s", new Object[]{adConfig.toString()}));
        if (AdConfigHelper.getShellConfig(context) == null) {
            AdLog.debug("initinfo is null return");
        } else if (IOUtil.isNetworkUnavailable(context)) {
            AdLog.debug("network unavailable");
        } else {
            HostType adSourceType = HostType.sdk;
            String host = AdConfigHelper.getHost(context, adSourceType);
            if (TextUtils.isEmpty(host)) {
                AdLog.debug("empty host");
                return;
            }
            // The protocol value here is 2, not the 7 used by the other two paths. type is
            // appended to the query as given, so type "x" ends the URL with "&t=x", and a null
            // type becomes the text "null".
            final String url = host + "/lr?v=" + 2 + "&plat=1" + "&mv=179" + "&sdkv=4.8.5" + "&t=" + type;
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            // The map is final because the task builds the JSON from it on the executor thread.
            // The other two methods build their JSON on the caller's thread instead.
            final HashMap hashMap = new HashMap();
            hashMap.put("pid", adConfig.getPlacementId());
            hashMap.put("width", Integer.toString(adConfig.getWidth()));
            hashMap.put("height", Integer.toString(adConfig.getHeight()));
            hashMap.put("device_id", deviceInfo.get("gaid"));
            hashMap.put("con_type", DeviceInfo.getNetworkType(context));
            hashMap.put("maker", deviceInfo.get("device_manufacturer"));
            hashMap.put("lang", deviceInfo.get("lang_code"));
            hashMap.put("model", deviceInfo.get("model"));
            hashMap.put("brand", deviceInfo.get("brand"));
            hashMap.put("app_id", deviceInfo.get("package_name"));
            hashMap.put("osv", deviceInfo.get("os_version"));
            // "mapp" is sent only when non-empty. Null and "" both leave the key out.
            if (!TextUtils.isEmpty(mapp)) {
                hashMap.put("mapp", mapp);
            }
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        byte[] data = PayloadCodec.encode(gzip(new JSONObject(hashMap).toString().getBytes(Constants.UTF_8)));
                        if (data == null) {
                            AdLog.debug("build req data error");
                            IOUtil.close(connection);
                            return;
                        }
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestProperty("Connection", "close");
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        // The user agent is looked up on the executor thread through the captured
                        // context, which is why context is final.
                        connection.setRequestProperty("User-Agent", DeviceInfo.getInstance(context).get("ua"));
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(60000);
                        connection.setInstanceFollowRedirects(true);
                        connection.connect();
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(data);
                        outputStream.flush();
                        outputStream.close();
                        // A status other than 200 is only logged, and the request is not retried.
                        if (connection.getResponseCode() != 200) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(connection.getResponseCode());
                            sb.append(" ");
                            sb.append(connection.getResponseMessage());
                            AdLog.debug("callLR : " + sb.toString());
                        }
                        if (connection != null) {
                            try {
                                connection.getInputStream().close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                        IOUtil.close(connection);
                    } catch (Throwable th) {
                        AdLog.error("callLR error :", th);
                        if (connection != null) {
                            try {
                                connection.getInputStream().close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                        IOUtil.close(connection);
                    }
                }
            };
            // A failure to hand the task to LoadExecutor is logged with a distinct message, and
            // the report is dropped.
            try {
                LoadExecutor.execute(task);
            } catch (Throwable th) {
                AdLog.error("m load execute error :", th);
            }
        }
    }
}
