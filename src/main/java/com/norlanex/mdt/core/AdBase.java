/*
 * Runs one load cycle for a single placementId. loadAd checks that the object is live, has no
 * request still open, was built correctly and is not blocked. It then either succeeds at once when
 * the subclass's isReady is true, or asks MediationUtils for the instance list with this object as
 * the RequestCallback. onResponse parses that list, stores a copy in the shared AdManager and
 * posts onLoadInstances to the main thread, where the subclass loads instances and later calls a
 * notify method. Listener callbacks are posted to the main thread as small Runnable tasks, and
 * each event is sent to Mediation.reportLoad with its own string code.
 */
package com.norlanex.mdt.core;

import android.app.Activity;
import android.os.Looper;

import com.norlanex.mdt.ads.AdInitHelper;
import com.norlanex.mdt.ads.ErrorReporter;
import com.norlanex.mdt.ads.HttpResponse;
import com.norlanex.mdt.ads.AdRequest;
import com.norlanex.mdt.ads.Mediation;
import com.norlanex.mdt.ads.MediationUtils;
import com.norlanex.mdt.ads.PrefsStore;
import com.norlanex.mdt.ads.RequestCallback;
import com.norlanex.mdt.mediation.Callback;
import com.norlanex.mdt.mediation.CallbackManager;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ThreadUtil;
import com.norlanex.mdt.utils.ThreadUtil.MainHandler;
import com.norlanex.mdt.utils.model.AdConfig;
import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * Base for one ad object bound to one placementId. Outcomes go through notifyLoadSuccess or
 * notifyFailed, which stamp lastCallbackTime so loadAd can tell a request is still open. After
 * destroy, every notify call is dropped.
 */
public abstract class AdBase extends Callback implements RequestCallback {

    /**
     * Held weakly so this object does not keep the Activity alive; it is set only when validation
     * in the constructor passes.
     */
    protected WeakReference<Activity> activityRef;
    public String placementId;

    protected int adFormat;

    private MainHandler handler;

    protected boolean destroyed;

    /**
     * lastRequestTime is stamped when loadAd sends a request and lastCallbackTime when a notify
     * call fires; loadAd refuses a new request while the first is larger. With a request at 1000
     * and no callback since, 1000 > lastCallbackTime, so a second call only reports code 8; a
     * callback at 1500 makes 1500 ≥ 1000 and opens the next request.
     */
    private long lastRequestTime;
    private long lastCallbackTime;

    /**
     * False when AdInitHelper.validateAd rejects the constructor arguments; placementId,
     * placement, handler, request and listener then all stay null.
     */
    private boolean initialized;
    private AdRequest request;

    protected Instances[] instances;
    private Placement placement;
    private TimeoutTask timeoutTask;
    /**
     * LOADING while this object reloads on its own after a close: its outcome is then only recorded
     * here, not told to the listener.
     */
    private LoadState state;

    protected AdConfig config;

    AdListener listener;

    protected AdBase(int adFormat, Activity activity, String placementId, AdListener listener) {
        this.adFormat = adFormat;
        // The config is read before validation because validateAd receives it, and the placement
        // lookup below depends on it.
        config = (AdConfig) PrefsStore.getInstance().get("Config", AdConfig.class);
        this.initialized = AdInitHelper.validateAd(adFormat, activity, config, placementId, listener);
        if (initialized) {
            activityRef = new WeakReference<Activity>(activity);
            this.placementId = placementId;
            this.placement = config.getPlacements().get(placementId);
            // Bound to the main looper, so a posted TimeoutTask runs onTimeout on the main thread.
            this.handler = new MainHandler(null, Looper.getMainLooper());
            this.destroyed = false;
            this.request = new AdRequest(placementId).setAdFormat(adFormat);
            if (listener != null) this.listener = listener;
            Logger.debug("set callback for " + this.placementId + " address is  : " + toString());
            // A later object for the same placementId replaces this entry; see
            // ensureCallbackRegistered and destroy.
            CallbackManager.getInstance().addCallback(this.placementId, this);
        }
    }

    /**
     * Runs on the main thread through LoadInstancesTask, only after onResponse has stored a
     * non-empty instances array.
     */
    protected abstract void onLoadInstances();

    /**
     * One TimeoutTask is reused; posting it again restarts it. After destroy the handler is null,
     * so nothing is posted.
     */
    protected final void postTimeout(long millis) {
        if (this.timeoutTask == null)
            this.timeoutTask = new TimeoutTask(this);
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timeoutTask);
            this.handler.postDelayed(this.timeoutTask, millis);
        }
    }

    protected final void reportInstanceReady(int instanceId, int mediation) {
        Logger.debug("IReadyReport placementId is : " + this.placementId + " instancesId : " + instanceId + " mediation is : " + mediation);
        Mediation.reportLoad(this.placementId, instanceId, mediation, "2");
    }

    /**
     * When this returns true, loadAd skips the config request and reports success straight away.
     */
    protected abstract boolean isReady();

    protected abstract void onLoadSuccess();

    /**
     * 请求中心返回PlacementConfig回调
     * 此处根据responseCode判断 处理数据
     * 数据进行最基本的校验之后 遍历实例列表 初始化并请求实例
     */
    @Override
    public final void onResponse(HttpResponse response) {
        try {
            // A missing response, or any status other than 200, fails the load without parsing
            // anything.
            if ((response == null) || (response.getResponseCode() != HttpURLConnection.HTTP_OK)) {
                notifyFailed("Get ins config error");
            } else {
                this.instances = MediationUtils.parseInstances(response, this.placementId);
                // Both a null and a zero-length result count as no instances and end in a failure.
                if ((this.instances != null) && (this.instances.length != 0)) {
                    // The shared copy lets a later load for the same placementId pick the list up
                    // through ensureInstances or the isReady path in loadAd without a new request.
                    InstanceHolder.INSTANCE.putInstances(this.placementId, Arrays.copyOf(this.instances, this.instances.length));
                    ThreadUtil.runOnMainThread(new LoadInstancesTask(this));
                } else {
                    Logger.error("AdBase", "instances orders is empty");
                    notifyFailed("Instances is empty, no instance to be load");
                }
            }
        } catch (Exception exception) {
            ErrorReporter.getInstance().report(exception);
            Logger.error("AdBase get config error ", exception);
            // Any exception from parsing or scheduling becomes a generic failure after being
            // reported.
            notifyFailed("UnSpecified Error");
        } finally {
            // The response is closed on every path, failures included; an error while closing is
            // only logged and reported.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception exception) {
                    Logger.error("IOUtil", exception);
                    ErrorReporter.getInstance().report(exception);
                }
            }
        }
    }

    /**
     * 初始化或请求实例失败会回调此方法 通知上层应用
     */
    protected void notifyFailed(String message) {
        // After destroy, failures are dropped without logging or callback.
        if (!this.destroyed) {
            lastCallbackTime = System.currentTimeMillis();
            // Cancelling the pending timeout keeps onTimeout from running after an outcome is
            // known; clearing the field makes the next postTimeout build a fresh task.
            if (this.timeoutTask != null) {
                if (handler != null) handler.removeCallbacks(timeoutTask);
                this.timeoutTask = null;
            }
            // With no listener the method returns before the state check, so a LOADING state is
            // left as it is.
            if (this.listener == null) {
                Logger.debug("callbackError:" + message);
                return;
            }
            // While this object's state is LOADING, the failure is only recorded there and the
            // listener is not called. Otherwise it is called on the main thread.
            if (this.state == LoadState.LOADING)
                this.state = LoadState.FAILED;
            else
                ThreadUtil.runOnMainThread(new LoadFailedTask(this, message));
        }
    }

    protected abstract int getInstanceId();

    protected final void reportUseless(int instanceId, int mediationType) {
        Logger.debug("IUselessReport placementId is : " + this.placementId + " instancesId : " + instanceId + " mediation is : " + mediationType);
        Mediation.reportLoad(this.placementId, instanceId, mediationType, "10");
    }

    @Override
    public final void onFailure(String message) {
        // Failures from the request layer take the same path as other load failures, with a prefix
        // on the message.
        notifyFailed("internal error : " + message);
    }

    protected abstract int getMediationType();

    protected final void reportLoad(int instanceId, int mediation) {
        Logger.debug("ILoadReport placementId is : " + this.placementId + " instancesId : " + instanceId + " mediation is : " + mediation);
        Mediation.reportLoad(this.placementId, instanceId, mediation, "1");
    }

    public void loadAd() {
        // Checks run in a fixed order. On an object that failed validation both timestamps are
        // still 0, so it passes the open-request check and reaches the init failure.
        boolean canRequest = true;
        if (this.destroyed) {
            canRequest = false;
            Logger.debug("destroy method has been called , please re-init this ad format before loadAd");
            notifyFailed("This ad object has been destroyed , please re-init it before load ad");
        } else if (lastRequestTime > lastCallbackTime) {
            // 上一次请求尚未回调
            canRequest = false;
            Logger.debug("invalidReport placementId is : " + this.placementId + " instancesId : 0" + " mediation is : 0");
            Mediation.reportLoad(this.placementId, 0, 0, "8");
        } else if (!this.initialized) {
            canRequest = false;
            Logger.debug("init ad occurred error,please check init params before loadAd ad");
            notifyFailed("Create ad object failed, please check init params");
        } else if (BlockList.isBlocked(this.placementId, this.placement)) {
            canRequest = false;
            Logger.debug("Placement is blocked : " + this.placementId);
            notifyFailed("No Fill");
        }
        if (canRequest) {
            // Stamped before the request goes out, so a loadAd call made before the callback sees
            // the request as still open.
            this.lastRequestTime = System.currentTimeMillis();
            // Another object for the same placementId may have replaced the registry entry since
            // construction; this puts this object back.
            ensureCallbackRegistered();
            // When isReady is true, no config request is made. The list comes from this
            // object or the shared store, and success is notified directly.
            if (isReady()) {
                // Falls back to the shared store when this object has no list of its own.
                if (this.instances == null) this.instances = InstanceHolder.INSTANCE.getInstances(this.placementId);
                if (this.instances == null) notifyFailed("Instances is empty, no instance to be load");
                else {
                    Logger.debug("AUselessReport placementId is : " + placementId + " instancesId : " + getInstanceId() + " mediation is : " + getMediationType());
                    Mediation.reportLoad(placementId, getInstanceId(), getMediationType(), "9");
                    notifyLoadSuccess();
                }
            } else MediationUtils.startRequest(this.request, this);
        }
    }

    protected abstract void onClicked();

    protected void onAdFinished() {
    }

    protected abstract void onTimeout();

    protected void onRewarded() {
    }

    protected final void notifyAdClicked() {
        if (!this.destroyed)
            ThreadUtil.runOnMainThread(new AdClickedTask(this));
    }

    protected final void ensureInstances() {
        if (this.instances == null)
            this.instances = InstanceHolder.INSTANCE.getInstances(this.placementId);
    }

    protected final void notifyLoadSuccess() {
        if (!this.destroyed) {
            lastCallbackTime = System.currentTimeMillis();
            // This report is sent even while the state is LOADING, so reloads that the listener
            // does not hear about are still reported.
            reportAReady();
            if (this.timeoutTask != null) {
                if (this.handler != null) this.handler.removeCallbacks(this.timeoutTask);
                this.timeoutTask = null;
            }
            if (this.state == LoadState.LOADING)
                this.state = LoadState.SUCCESS;
            else
                ThreadUtil.runOnMainThread(new LoadSuccessTask(this));
        }
    }

    private void reportAReady() {
        Logger.debug("AReadyReport placementId is : " + placementId + " instancesId : " + getInstanceId() + " mediation is : 0");
        Mediation.reportLoad(placementId, 0, 0, "4");
    }

    protected final void notifyAdFinished() {
        if (!this.destroyed) {
            Logger.debug("ad finish ");
            ThreadUtil.runOnMainThread(new AdFinishTask(this));
        }
    }

    public void destroy() {
        // The registry entry is removed only if it is this object, so a newer object for the same
        // placementId keeps its entry.
        if (equals(CallbackManager.getInstance().getCallback(this.placementId))) {
            Logger.debug("callback is the same one and can be remove" + this.placementId);
            CallbackManager.getInstance().removeCallback(this.placementId);
        } else Logger.debug("callback is not the same one and can not be remove" + this.placementId);

        if (this.timeoutTask != null) {
            if (this.handler != null) this.handler.removeCallbacks(this.timeoutTask);
            this.timeoutTask = null;
        }
        // Once destroyed is true, every notify call is dropped; the handler is cleared so
        // postTimeout posts nothing.
        this.destroyed = true;
        this.request = null;
        this.handler = null;
    }

    protected final void ensureCallbackRegistered() {
        if (!equals(CallbackManager.getInstance().getCallback(placementId))) {
            Logger.debug("callback check " + this.placementId + "and this is : " + toString());
            CallbackManager.getInstance().addCallback(this.placementId, this);
        }
    }

    /**
     * Setting LOADING makes the next notify call record its outcome here instead of calling the
     * listener; any other value restores normal delivery.
     */
    protected final void setState(LoadState state) {
        this.state = state;
    }

    protected final void notifyAdRewarded() {
        if (!this.destroyed) {
            Logger.debug("ad rewarded ");
            ThreadUtil.runOnMainThread(new AdRewardedTask(this));
        }
    }
}
