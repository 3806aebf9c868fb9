/*
 * Runs a fallback chain of ad units for one placement, trying one unit at a time. init stores the
 * context and placement and picks an ad size from the strategy. load then works on a LoadExecutor
 * thread: it fetches the units through fetchUnits, gives them all one random request id and starts
 * the first one. When there are two or more units, a task scheduled after UNIT_TIMEOUT seconds
 * moves on to the next unit. Subclasses report results through onAdSuccess and onAdFail. The first
 * success ends the load and cancels the timer, and later successes are only reported.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class AdUnitLoader<T extends AdUnit> {
    protected Context context;

    protected AdPlacement request;

    protected List<T> units;

    protected AdConfig config = new AdConfig();

    /**
     * The unit being loaded now. onAdFail compares against it by identity to decide whether a
     * failure moves the chain forward.
     */
    T currentUnit;

    /**
     * The first unit to succeed in the current load, reset to null by load. While it is set,
     * loadNextUnit does nothing and late successes are reported as "timeout success".
     */
    protected T finishedUnit;

    private int strategy;

    /**
     * Index of the next unit to try, set to 1 once unit 0 has started.
     */
    int unitIndex;

    //是否正在加载中
    private boolean loading = false;

    /**
     * The pending move to the next unit. It is only scheduled when there are at least two units.
     */
    ScheduledFuture<?> timeoutTask;

    /**
     * Must run before load, because load and the callbacks read request. For example, strategy 1
     * gives 1200x627, 4 gives 768x1024 and 0 gives 640x100. Strategies 2 and 3 give 0x0, and any
     * other value leaves the AdConfig size untouched.
     */
    protected void init(Context context, AdPlacement request, int unitStrategy) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.strategy = unitStrategy;
        config.setPlacementId(request.getPlacementId());
        // ad size (width, height) depends on the unit strategy
        switch (unitStrategy) {
            case 1:
                config.setWidth(1200);
                config.setHeight(627);
                break;
            case 4:
                config.setWidth(768);
                config.setHeight(1024);
                break;
            case 0:
                config.setWidth(640);
                config.setHeight(100);
                break;
            case 2:
            case 3:
                config.setWidth(0);
                config.setHeight(0);
                break;
            default:
                break;
        }
    }

    private void prepareUnits(Context context) {
        // One id per load, shared by every unit fetched in it.
        String tmpUnitId = UUID.randomUUID().toString();
        List<T> adUnits = fetchUnits(context, request);
        if (adUnits != null && !adUnits.isEmpty()) {
            for (T u : adUnits) {
                u.setRequestId(tmpUnitId);
            }
            this.units = adUnits;
            return;
        }
        // Without units the load is over: no unit is loaded and no timeout is scheduled.
        this.units = null;
        loading = false;
        reportError("2009");
    }

    protected void load(final Context context) {
        // loading stays true until a success, no units, every unit timing out, a single unit
        // failing, or an error in the load task; a second load in between is rejected with "2006".
        if (loading) {
            reportError("2006");
            return;
        }

        loading = true;

        finishedUnit = null;

        LoadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    //fetch all units first
                    prepareUnits(context);
                    if (units != null && units.size() > 0) {
                        currentUnit = units.get(0);
                        currentUnit.setLoadStartTime(System.currentTimeMillis());
                        loadUnit(context, currentUnit);

                        // With a single unit no timer is set, so only onAdSuccess or onAdFail can
                        // end the load.
                        if (units.size() == 1) {
                            return;
                        }
                    } else {
                        return;
                    }
                    unitIndex = 1;
                    //start timeout check
                    timeoutTask = LoadExecutor.schedule(new Runnable() {

                        @Override
                        public void run() {
                            loadNextUnit(context);
                        }

                    }, LoadConstants.UNIT_TIMEOUT, TimeUnit.SECONDS);
                } catch (Throwable error) {
                    Logger.logError("load error", error);
                    // The load is over: it is reported failed and load may be called again.
                    loading = false;
                    reportError("2001");
                }
            }
        });
    }

    private void loadNextUnit(final Context context) {
        try {
            // A timer that fires after a success has been accepted returns here.
            if (finishedUnit != null) {
                //has loaded ignore else
                Logger.log("has loaded ignore else");
                return;
            }

            Logger.log(currentUnit.getName() + " not ready try others");

            // The current unit is marked timed out and reported with code 2 before the next unit
            // starts.
            currentUnit.markTimeout();
            currentUnit.report(context, "timeout", 2, request.getPlacementId(), strategy);

            // Example with 3 units: load starts unit 0 and sets unitIndex to 1. The first timeout
            // starts unit 1 (index 2) and the second starts unit 2 (index 3). The third finds 3 ==
            // size and reports "2001".
            if (unitIndex < units.size()) {
                currentUnit = units.get(unitIndex);
                currentUnit.setLoadStartTime(System.currentTimeMillis());
                loadUnit(context, currentUnit);

                unitIndex++;

                timeoutTask = LoadExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        loadNextUnit(context);
                    }

                }, LoadConstants.UNIT_TIMEOUT, TimeUnit.SECONDS);
            } else {
                //加载失败
                reportError("2001");
                loading = false;
            }
        } catch (Exception exception) {
            Logger.log(exception.toString());
        }
    }

    /**
     * Reports success with code 0 and empties units. cancel(false) does not interrupt a timer that
     * is already running, but that timer then sees finishedUnit and returns.
     */
    private void finishLoad(T unit) {
        loading = false;
        Logger.log("finish load use " + (finishedUnit != null ? finishedUnit.getName() : ""));
        unit.report(context, "success", 0, request.getPlacementId(), strategy);
        currentUnit = null;
        units.clear();

        if (timeoutTask != null) {
            timeoutTask.cancel(false);
        }

        onUnitFinish(unit);
    }

    protected abstract void reportError(String error);

    protected abstract void loadUnit(Context context, T currentUnit);

    protected abstract void onUnitFinish(T unit);

    protected abstract void onAdReady(T unit);

    protected abstract List<T> fetchUnits(Context context, AdPlacement request);

    public void onAdLoaded(T ad) {
        onAdReady(ad);
    }

    public void onAdSuccess(final T ad) {
        try {
            ad.markLoaded();
            //ad展示时，设置状态为2
            if (!TextUtils.equals(ad.getName(), "0")) {
                PlacementLoader.getInstance().notifyLoad(context, config, ad.getName(), "2");
            }

            if (finishedUnit != null) {
                ad.report(context, "timeout success", 4, request.getPlacementId(), strategy);
            } else {
                // A unit with non-zero priority is still accepted; it is only reported separately
                // with code 6.
                if (ad.getPriority() != 0) {
                    ad.report(context, "low_priority_success", 6, request.getPlacementId(), strategy);
                }
                finishedUnit = ad;
                finishLoad(finishedUnit);
            }
        } catch (Exception exception) {
            Logger.logError("setFinishUnit error", exception);
        }
    }

    public void onAdFail(T adunit, String error) {
        adunit.markFailed();
        Logger.log("onADFail : " + error + " name : " + adunit.getName());

        // a failing current unit loads the next unit
        if (currentUnit == adunit) {
            adunit.report(context, error, 1, request.getPlacementId(), strategy);
            // With exactly one unit the load ends here, and the unit's own error is passed on.
            if (units.size() == 1) {
                loading = false;
                reportError(error);
                return;
            }

            if (timeoutTask != null) {
                try {
                    // The next unit is started only if the pending timer was cancelled before it
                    // ran, so the same unit is not skipped twice. If the timer already fired, it
                    // has moved the chain forward itself.
                    if (timeoutTask.cancel(false)) {
                        LoadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                loadNextUnit(context);
                            }
                        });
                    }
                } catch (Exception exception) {
                    Logger.log(exception.toString());
                }
            }
        } else {
            adunit.report(context, error, 3, request.getPlacementId(), strategy);
        }

        // A failure from the unit that already succeeded is also passed to reportError.
        if (adunit == finishedUnit) {
            reportError(error);
        }

    }
}
