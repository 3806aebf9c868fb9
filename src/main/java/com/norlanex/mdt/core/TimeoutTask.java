package com.norlanex.mdt.core;

/**
 * Posted by postTimeout and removed by either notify call or destroy before it runs.
 */
public final class TimeoutTask implements Runnable {

    private AdBase adBase;

    protected TimeoutTask(AdBase adBase) {
        this.adBase = adBase;
    }

    @Override
    public final void run() {
        adBase.onTimeout();
    }
}
