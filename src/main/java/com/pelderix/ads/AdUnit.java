package com.pelderix.ads;

import android.content.Context;

/**
 * One network unit of an AdUnitLoader waterfall.
 */
public abstract class AdUnit {

    private final String name;
    private final int priority;
    private String requestId;
    private long loadStartTime;
    private String state = "new";

    protected AdUnit(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    /**
     * 0 is the highest.
     */
    public int getPriority() {
        return priority;
    }

    void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    void setLoadStartTime(long time) {
        loadStartTime = time;
    }

    void markTimeout() {
        state = "timeout";
    }

    void markLoaded() {
        state = "loaded";
    }

    void markFailed() {
        state = "failed";
    }

    /**
     * Logs one waterfall event of this unit; code 0 success, 1 failed, 2 timed out, 3 failed
     * while not current, 4 loaded after the load had finished, 6 a lower priority loaded first.
     */
    void report(Context context, String msg, int code, String placementId, int strategy) {
        Logger.log("unit " + name + " (" + state + ") placement " + placementId + " strategy " + strategy
                + " request " + requestId + " after " + (System.currentTimeMillis() - loadStartTime)
                + " ms: " + code + " " + msg);
    }
}
