// Stand-in for AdMob (an ad service, not rebuilt here): starts the SDK, and holds the fill that every AdMob
// request gets, so that a test's own call can switch it to no fill. Callbacks come later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean sNoFill = false;

    /**
     * Only logs here; AdMob's initialize starts the SDK and its mediation adapters.
     */
    public static void initialize(Context context) {
        Log.i("AdMob", "initialized");
    }

    /** A test's own call: with no fill, no AdMob ad loads. */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    /** Runs the answer to a request later: loaded when there is fill, else failed with error code 3 (no fill). */
    public static void answer(final Runnable loaded, final FailedToLoad failed) {
        HANDLER.post(() -> {
            if (sNoFill) {
                failed.onFailedToLoad(3);
            } else {
                loaded.run();
            }
        });
    }

    public interface FailedToLoad {
        void onFailedToLoad(int errorCode);
    }
}
