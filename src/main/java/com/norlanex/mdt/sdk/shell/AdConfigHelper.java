package com.norlanex.mdt.sdk.shell;

import android.content.Context;
import android.util.Log;

import com.norlanex.mdt.sdk.util.IOUtil;
import com.pelderix.ads.AdPlacement;
import com.pelderix.ads.HostType;
import com.pelderix.ads.ShellConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The shell config, read once from the asset adt_shell.json.
 */
public final class AdConfigHelper {

    static final String ASSET = "adt_shell.json";

    private static ShellConfig shellConfig;

    /**
     * Null when the asset cannot be read.
     */
    public static synchronized ShellConfig getShellConfig(Context context) {
        if (shellConfig == null) {
            try {
                InputStream in = context.getAssets().open(ASSET);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                IOUtil.copy(in, out);
                in.close();
                shellConfig = new ShellConfig(new JSONObject(out.toString("UTF-8")));
            } catch (Exception e) {
                Log.e("adt_ads", "read shell config error", e);
            }
        }
        return shellConfig;
    }

    /**
     * The host of the given type, or null without a shell config.
     */
    public static String getHost(Context context, HostType type) {
        ShellConfig config = getShellConfig(context);
        return config == null ? null : config.getHost(type);
    }

    /**
     * The placement with this id, or null when it is unknown or the shell config has not been read
     * yet.
     */
    public static synchronized AdPlacement getPById(String placementId) {
        return shellConfig == null ? null : shellConfig.getPlacementConfig(placementId);
    }
}
