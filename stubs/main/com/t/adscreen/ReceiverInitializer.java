/* Stand-in for the maker's ad-screen library, of which the app only calls init. */
package com.t.adscreen;

import android.content.Context;
import android.util.Log;

public class ReceiverInitializer {

    public static void init(Context context) {
        Log.i("ReceiverInitializer", "stand-in: no ad screens");
    }
}
