// Stand-in for Answers (analytics service, not served here): logs the events it is given.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom " + event);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", "purchase " + event);
    }
}
