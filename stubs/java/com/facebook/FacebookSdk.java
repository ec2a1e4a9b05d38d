// Stand-in for the Facebook SDK (analytics service, not served here): logs its settings.
package com.facebook;

import android.util.Log;

public class FacebookSdk {

    /**
     * Only logs here; the Facebook SDK turns automatic app event logging on or off.
     */
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i("Facebook", "auto log app events " + enabled);
    }
}
