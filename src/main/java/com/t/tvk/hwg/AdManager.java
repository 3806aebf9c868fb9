package com.t.tvk.hwg;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.core.SdkInitializer;
import com.norlanex.mdt.video.VideoAd;
import com.norlanex.mdt.video.VideoAdListener;
import com.t.tvk.hwg.ads.AdRetryManager;
import com.t.tvk.hwg.ads.ExitAdLoader;
import com.t.tvk.hwg.callback.AdInitCallback;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.promo.AdKeys;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's ad façade: the plans (assets/ad_plans.json, looked up by placement key), the start of
 * the mediation SDK, the interstitial the camera and the gallery show after a save or a delete,
 * and the SDK's rewarded video.
 */
public class AdManager {

    static final String PLAN_FILE = "ad_plans.json";

    private static AdManager instance;

    private Context context;
    private JSONObject plans;
    private VideoAd videoAd;
    private boolean showVideo;
    private final List<AdInitCallback> waiting = new ArrayList<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The plan file: each placement's plan under its key, and PlanSettings's settings. Read from the
     * assets on first use; empty while AdManager has been given no context.
     */
    public synchronized JSONObject getPlans() {
        if (plans == null && context != null) {
            try (InputStream in = context.getAssets().open(PLAN_FILE)) {
                plans = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                Logger.log("no ad plans: ", e);
                plans = new JSONObject();
            }
        }
        return plans == null ? new JSONObject() : plans;
    }

    /**
     * The plan of the placement, or null when the file has none.
     */
    public AdConfig getConfig(String key) {
        JSONObject plan = getPlans().optJSONObject(key);
        return plan == null ? null : new AdConfig(plan);
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Starts the mediation SDK with the app's key; context must be an Activity. Asked while a
     * start is under way, it tells the callback how that one ends.
     */
    public void init(Context context, AdInitCallback callback) {
        this.context = context.getApplicationContext();
        if (callback != null) {
            waiting.add(callback);
        }
        if (SdkInitializer.isInitializing()) {
            return;
        }
        SdkInitializer.init((Activity) context, context.getString(ResUtil.getStringId(context, "mdt_app_key")), new AdInitCallback() {
            @Override
            public void onSuccess() {
                for (AdInitCallback caller : ended()) {
                    caller.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                for (AdInitCallback caller : ended()) {
                    caller.onError(error);
                }
            }
        });
    }

    /**
     * The callers that asked for the start that has ended.
     */
    private List<AdInitCallback> ended() {
        List<AdInitCallback> callers = new ArrayList<>(waiting);
        waiting.clear();
        return callers;
    }

    public boolean isInitialized() {
        return SdkInitializer.isInitialized();
    }

    /**
     * Prepares the app's ads: the plans are read now, for the screens that look one up with no
     * context of their own, the SDK is started, and once that has ended the exit screen's ad is
     * preloaded.
     */
    public void loadAd(final Activity activity) {
        context = activity.getApplicationContext();
        getPlans();
        init(activity, new AdInitCallback() {
            @Override
            public void onSuccess() {
                ExitAdLoader.init(activity);
            }

            @Override
            public void onError(String error) {
                Logger.log("ad init error:", error);
                ExitAdLoader.init(activity);
            }
        });
    }

    /**
     * Shows the app's interstitial plan: a facebook, admob or adtiming item as the native popup,
     * an applovin item as its interstitial; a failing item hands on to the next.
     */
    public void showAd(Context context) {
        show(context, true);
    }

    /**
     * Shows the app's interstitial plan, each item as its network's full-screen interstitial.
     */
    public void showInterstitialAd(Context context) {
        show(context, false);
    }

    private void show(Context context, boolean popup) {
        this.context = context.getApplicationContext();
        AdConfig plan = getConfig(AdKeys.INSTL_AD);
        if (plan != null && plan.isEnabled()) {
            AdRetryManager.getInstance().start(context, plan, popup);
        }
    }

    /**
     * Loads the rewarded video of the video plan's first item.
     */
    public void preloadAds(Activity activity) {
        loadVideo(activity, false);
    }

    /**
     * Shows the rewarded video when it is ready, else loads it and shows it once it is.
     */
    public void showVideoAd(Context context) {
        if (videoAd != null && videoAd.isReady()) {
            videoAd.show();
        } else {
            loadVideo((Activity) context, true);
        }
    }

    private void loadVideo(final Activity activity, boolean show) {
        context = activity.getApplicationContext();
        showVideo = show;
        AdConfig plan = getConfig(AdKeys.VIDEO_AD);
        if (plan == null || !plan.isEnabled() || plan.getGroupCount() == 0 || plan.getGroup(0).getItemCount() == 0) {
            return;
        }
        final String placementId = plan.getGroup(0).getItem(0).getAdUnitId();
        init(activity, new AdInitCallback() {
            @Override
            public void onSuccess() {
                videoAd = new VideoAd(activity, placementId, new VideoAdListener() {
                    @Override
                    public void onAdReady() {
                        if (showVideo) {
                            showVideo = false;
                            videoAd.show();
                        }
                    }

                    @Override
                    public void onAdFailed(String error) {
                        Logger.log("video ad failed:", error);
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed(boolean completed) {
                    }

                    @Override
                    public void onAdRewarded() {
                        Logger.log("video ad rewarded");
                    }
                });
                videoAd.loadAd();
            }

            @Override
            public void onError(String error) {
                Logger.log("video ad init error:", error);
            }
        });
    }

    /**
     * The demo screen's lifecycle calls: the ad layer keeps nothing per screen, so they do nothing.
     */
    public void onCreate(Activity activity) {
    }

    public void startAds(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }
}
