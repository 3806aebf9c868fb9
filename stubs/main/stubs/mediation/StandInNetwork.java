/* Stand-in for the ad network behind the mediation adapters that the mediation SDK's config names
 * (shared by the adapter stand-ins in this package): StandInInit starts it with its app key and
 * the ad units (keys) it serves. It answers each load on the main thread: filled, or failed when
 * it was not started, or the key is empty or not one of its ad units. A network can be slow: how
 * long it takes to answer one key can be set. */
package stubs.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class StandInNetwork {

    /**
     * How a load went.
     */
    interface Answer {
        void filled();

        void failed(String error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> units = new HashSet<>();
    private static final Map<String, Long> delays = new HashMap<>();

    static synchronized void start(Collection<String> keys) {
        units.addAll(keys);
    }

    /**
     * The network takes millis to answer loads of key from now on.
     */
    public static synchronized void setDelay(String key, long millis) {
        delays.put(key, millis);
    }

    static synchronized void load(final String key, final Answer answer) {
        final String error = units.isEmpty() ? "network not started"
                : TextUtils.isEmpty(key) ? "empty ad unit"
                : !units.contains(key) ? "unknown ad unit " + key : null;
        Long delay = delays.get(key);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error == null) answer.filled();
                else answer.failed(error);
            }
        }, delay == null ? 0 : delay);
    }
}
