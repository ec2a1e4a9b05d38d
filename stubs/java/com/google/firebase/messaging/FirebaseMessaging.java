// Stand-in for Firebase Cloud Messaging (push service, not served here): logs its settings.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        // Not stored, unlike Firebase, which persists it.
        Log.i("Firebase", "messaging auto-init " + enabled);
    }
}
