// Stand-in for the Kochava tracker (analytics service, not served here): logs events, keeps the consent
// state (not required unless a test's own call says so) and a device id, and calls the consent listener
// later on the main looper when the state changes.
package com.kochava.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class Tracker {

    public static final int EVENT_TYPE_PURCHASE = 6;

    private static Configuration sConfiguration;
    /**
     * False by default and changed only by the test's own call; Kochava decides it from its server
     * by the user's region.
     */
    private static boolean sConsentRequired = false;
    private static boolean sConsentGranted = false;
    private static String sDeviceId;

    public interface ConsentStatusChangeListener {
        void onConsentStatusChange();
    }

    public static class Configuration {
        private String mAppGuid;
        private ConsentStatusChangeListener mListener;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            mAppGuid = appGuid;
            return this;
        }

        /**
         * Ignored here; Kochava uses it to hold tracking until consent is settled.
         */
        public Configuration setIntelligentConsentManagement(boolean enabled) {
            return this;
        }

        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            mListener = listener;
            return this;
        }
    }

    public static class Event {
        private final StringBuilder mText;

        public Event(int eventType) {
            mText = new StringBuilder(String.valueOf(eventType));
        }

        public Event setPrice(double price) {
            mText.append(" price=").append(price);
            return this;
        }

        public Event setName(String name) {
            mText.append(" name=").append(name);
            return this;
        }

        public Event setGooglePlayReceipt(String receiptData, String receiptSignature) {
            mText.append(" receipt=").append(receiptData);
            // The signature is dropped; Kochava sends it with the receipt for validation.
            return this;
        }

        @Override
        public String toString() {
            return mText.toString();
        }
    }

    public static void configure(Configuration configuration) {
        sConfiguration = configuration;
        if (sDeviceId == null) {
            sDeviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
        }
        Log.i("Kochava", "configured " + configuration.mAppGuid);
    }

    public static void sendEvent(Event event) {
        Log.i("Kochava", "event " + event);
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static boolean isConsentGrantedOrNotRequired() {
        return !sConsentRequired || sConsentGranted;
    }

    public static boolean isConsentShouldPrompt() {
        return sConsentRequired && !sConsentGranted;
    }

    public static void setConsentGranted(boolean granted) {
        Log.i("Kochava", "consent granted " + granted);
        if (granted != sConsentGranted) {
            sConsentGranted = granted;
            consentStatusChanged();
        }
    }

    /** A test's own call: whether this user's consent must be asked for. */
    public static void setConsentRequired(boolean required) {
        if (required != sConsentRequired) {
            sConsentRequired = required;
            consentStatusChanged();
        }
    }

    private static void consentStatusChanged() {
        final Configuration configuration = sConfiguration;
        if (configuration != null && configuration.mListener != null) {
            new Handler(Looper.getMainLooper()).post(configuration.mListener::onConsentStatusChange);
        }
    }
}
