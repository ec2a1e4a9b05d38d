// Stand-in for the native game (C++, not part of this project): JNIHelper's native methods reach this
// Robolectric shadow, which logs each call with its arguments under "NativeGame".
package games.spearmint.bricksbreaker;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIHelper.class)
public class ShadowJNIHelper {

    private static final String TAG = "NativeGame";

    @Implementation
    protected static void handleBannerLoaded(int height) {
        Log.i(TAG, "handleBannerLoaded " + height);
    }

    @Implementation
    protected static void handleWatchVideoCompleted(String placement) {
        Log.i(TAG, "handleWatchVideoCompleted " + placement);
    }

    @Implementation
    protected static void handlePurchaseComplete(String originalJson, String signature) {
        Log.i(TAG, "handlePurchaseComplete " + originalJson + " " + signature);
    }
}
