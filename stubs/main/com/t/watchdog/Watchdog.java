/* Stand-in for the maker's watchdog library, of which the app only calls init: it notes the
 * process it guards. */
package com.t.watchdog;

import android.app.Application;
import android.util.Log;

public class Watchdog {

    public static void init(Application application) {
        Log.i("Watchdog", "stand-in: guarding pid " + android.os.Process.myPid());
    }
}
