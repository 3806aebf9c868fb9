/* Stand-in for the full-screen ad a network shows over the app (shared by the ad SDK stand-ins):
 * one ad is on screen at a time. Its network's stand-in puts it up with show(); the user acts on
 * it through click(), watchToEnd() and dismiss(), and the ad's Viewer turns each act into its
 * network's callbacks. */
package stubs.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdScreen {

    /**
     * What one shown ad does when the user acts on it.
     */
    public interface Viewer {
        void shown();

        void clicked();

        /**
         * The ad's video has played to its end.
         */
        void watched();

        void closed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Viewer current;

    /**
     * Runs the task on the main thread later, as a network's answer arrives.
     */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Puts the ad on screen; it reports shown on the main thread.
     */
    public static void show(final Viewer viewer) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                current = viewer;
                viewer.shown();
            }
        });
    }

    public static boolean isShowing() {
        return current != null;
    }

    public static void click() {
        if (current != null) {
            current.clicked();
        }
    }

    public static void watchToEnd() {
        if (current != null) {
            current.watched();
        }
    }

    public static void dismiss() {
        Viewer viewer = current;
        current = null;
        if (viewer != null) {
            viewer.closed();
        }
    }
}
