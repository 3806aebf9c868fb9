package com.t.tvk.hwg.ads;

import android.content.Context;

import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdItem;

/**
 * The waterfall of the plan being shown: its items are tried one after another, group by group,
 * and a failed load (retry) moves on to the next until none is left.
 */
public class AdRetryManager {

    private static AdRetryManager instance;

    private Context context;
    private AdConfig plan;
    private boolean popup;
    private int group;
    private int item;

    public static synchronized AdRetryManager getInstance() {
        if (instance == null) {
            instance = new AdRetryManager();
        }
        return instance;
    }

    /**
     * Loads the plan's first item: as the native popup when popup is set and its network has a
     * native ad here (all but applovin), else as a full-screen interstitial.
     */
    public synchronized void start(Context context, AdConfig plan, boolean popup) {
        this.context = context;
        this.plan = plan;
        this.popup = popup;
        group = 0;
        item = -1;
        retry();
    }

    /**
     * Loads the next item, if any is left.
     */
    public synchronized void retry() {
        if (plan == null) {
            return;
        }
        item++;
        while (group < plan.getGroupCount() && item >= plan.getGroup(group).getItemCount()) {
            group++;
            item = 0;
        }
        if (group >= plan.getGroupCount()) {
            plan = null;
            return;
        }
        AdItem adItem = plan.getGroup(group).getItem(item);
        if (popup && !adItem.getPlatform().equalsIgnoreCase("applovin")) {
            AdsFacade.load(context, plan, adItem);
        } else {
            InterstitialAdManager.getInstance().load(context, adItem);
        }
    }
}
