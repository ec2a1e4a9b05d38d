// Stand-in for Facebook's app events logger (analytics service, not served here): logs the events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("Facebook", "event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", "event " + eventName + " " + parameters);
    }
}
