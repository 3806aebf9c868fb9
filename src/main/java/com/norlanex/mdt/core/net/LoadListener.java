package com.norlanex.mdt.core.net;

import android.content.Context;

public interface LoadListener {
    void onResponse(Context context, UrlConfig urlConfig, RedirectFollower redirectFollower);

    void onFailure(Context context, Exception exc);
}
