/*
 * Base Cocos2d-x activity that keeps analytics, crash reporting and ads behind a data-collection
 * flag stored in the activity's private preferences, and offers UI-thread helpers. onCreate
 * configures Kochava consent management; its listener, the stored flag or handleConsentChanged can
 * turn collection on and call initSDK, which runs at most once and starts Crashlytics, Firebase,
 * Facebook auto-logging, install tracking and the subclass's initAds. run executes work on the UI
 * thread now or after a delay through mHandler; delayed posts stop once onDestroy clears the
 * handler. trackEvent maps some event names to Kochava ids and sends each event with its JSON
 * attributes to Facebook, Firebase and Answers after one second.
 */
package games.spearmint.bricksbreaker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kochava.base.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public abstract class BaseGameActivity extends Cocos2dxActivity
{
    /**
     * Stored in getPreferences, which is private to this activity and separate from the default
     * preferences used for ad_enabled and new_install_tracked.
     */
    private static final String DATA_COLLECTION = "data_collection";
    private static final String DATA_USER_CONSENT = "data_user_consent";
    /**
     * The only two statuses handleConsentChanged acts on; any other value is ignored.
     */
    private static final int CONSENT_STATUS_GRANTED = 1;
    private static final int CONSENT_STATUS_REVOKED = -1;
    /**
     * Cleared in onDestroy; the delayed form of run checks for null.
     */
    protected Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog = null;
    protected boolean mDataCollection = false;
    protected boolean mDataConsentUser = false;
    /**
     * Set by the first initSDK call so later calls return at once.
     */
    private boolean mSDKInit = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The flag is written true on the first start only, so collection is on by default and
        // initSDK runs below, while a revocation stored by handleConsentChanged holds.
        if (!prefs.contains(DATA_COLLECTION))
            prefs.edit().putBoolean(DATA_COLLECTION, true).apply();
        // Records that Kochava asked for a consent prompt; sent as consent_user in the new_install
        // event.
        mDataConsentUser = prefs.getBoolean(DATA_USER_CONSENT, false);
        mDataCollection = prefs.getBoolean(DATA_COLLECTION, false);

        // The listener body is posted through run, so it executes on the UI thread.
        Tracker.Configuration kochavaConfig = new Tracker.Configuration(getApplicationContext())
            .setAppGuid(Constants.KOCHAVA_GUID)
            .setIntelligentConsentManagement(true)
            .setConsentStatusChangeListener(() -> run(() -> {
                // Consent not granted but needing a prompt marks the user as a consent user;
                // consent granted or not required turns collection on and starts the SDKs; any
                // other state changes nothing.
                if (!Tracker.isConsentGrantedOrNotRequired())
                {
                    if (Tracker.isConsentShouldPrompt())
                    {
                        mDataConsentUser = true;
                        prefs.edit().putBoolean(DATA_USER_CONSENT, true).apply();
                    }
                }
                else
                {
                    mDataCollection = true;
                    prefs.edit().putBoolean(DATA_COLLECTION, true).apply();

                    initSDK();
                }
            }));

        Tracker.configure(kochavaConfig);

        if (mDataCollection)
        {
            // The consent listener may call initSDK again later; mSDKInit makes that a no-op.
            initSDK();
        }
    }

    public void run(Runnable runnable)
    {
        if (runnable == null)
            return;

        // runOnUiThread executes the runnable inline when already on the UI thread, so nested run
        // calls keep their order.
        runOnUiThread(runnable);
    }

    public void run(Runnable runnable, long delay)
    {
        if (mHandler == null || runnable == null)
            return;

        // mHandler was created with the activity on the main thread, so delayed runnables run
        // there too.
        mHandler.postDelayed(runnable, delay);
    }

    public abstract void initAds();

    public void alert(final String message)
    {
        run(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseGameActivity.this);
            builder.setTitle(Constants.APP_NAME);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        });
    }

    public String getCountry()
    {
        String country = "unknown";
        try
        {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            country = tm.getNetworkCountryIso();

            // An empty country code and a missing telephony service both end as "unknown".
            if (TextUtils.isEmpty(country))
                country = "unknown";
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        return country;
    }

    public void showProgressDialog()
    {
        run(() -> {
            // A dialog that is already showing is kept rather than stacked.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                return;

            mProgressDialog = new ProgressDialog(BaseGameActivity.this);
            mProgressDialog.setTitle(getString(R.string.app_name));
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.show();
        });
    }

    public void hideProgressDialog()
    {
        run(() -> {
            if (mProgressDialog == null || !mProgressDialog.isShowing())
                return;

            mProgressDialog.dismiss();
            mProgressDialog = null;
        });
    }

    public void trackEvent(final String event, final String json)
    {
        // The flag is checked at call time, before the delayed logging below is queued.
        if (!mDataCollection)
            return;

        // Kochava events are sent right away; the other services get the event only after the 1000
        // ms delay.
        if(event.equalsIgnoreCase("hint_used")) {
            GameActivity.getActivity().trackKochavaEvent(1);
        } else if(event.equalsIgnoreCase("level_completed")) {
            GameActivity.getActivity().trackKochavaEvent(5);
        } else if(event.equalsIgnoreCase("tutorial_complete")) {
            GameActivity.getActivity().trackKochavaEvent(10);
        }

        run(() -> {
            try
            {
                AppEventsLogger logger = AppEventsLogger.newLogger(BaseGameActivity.this);
                CustomEvent fabricEvent = new CustomEvent(event);
                // A null or empty json logs the event without parameters.
                if (TextUtils.isEmpty(json))
                {
                    logger.logEvent(event);
                    FirebaseAnalytics.getInstance(BaseGameActivity.this).logEvent(event, null);

                    Answers.getInstance().logCustom(fabricEvent);
                }
                else
                {
                    JSONObject customDimensions = new JSONObject(json);

                    Iterator<String> keys = customDimensions.keys();

                    Bundle attrs = new Bundle();

                    while (keys.hasNext())
                    {
                        String key = keys.next();

                        // Each value is copied by its runtime class, e.g. {"country":"us"} becomes
                        // a String attribute; values of any other class, such as nested objects or
                        // arrays, are left out.
                        Class<?> c = customDimensions.get(key).getClass();
                        if (c == String.class)
                        {
                            fabricEvent.putCustomAttribute(key, customDimensions.getString(key));
                            attrs.putString(key, customDimensions.getString(key));
                        }
                        else if (c == Integer.class)
                        {
                            fabricEvent.putCustomAttribute(key, customDimensions.getInt(key));
                            attrs.putInt(key, customDimensions.getInt(key));
                        }
                        else if (c == Double.class)
                        {
                            fabricEvent.putCustomAttribute(key, customDimensions.getDouble(key));
                            attrs.putDouble(key, customDimensions.getDouble(key));
                        }
                        else if (c == Boolean.class)
                        {
                            // Answers receives a boolean as the number 1 or 0; the Bundle keeps it
                            // as a boolean.
                            fabricEvent.putCustomAttribute(key, customDimensions.getBoolean(key) ? 1 : 0);
                            attrs.putBoolean(key, customDimensions.getBoolean(key));
                        }
                    }

                    logger.logEvent(event, attrs);
                    FirebaseAnalytics.getInstance(BaseGameActivity.this).logEvent(event, attrs);

                    Answers.getInstance().logCustom(fabricEvent);
                }
            }
            catch (Exception e)
            {
                // Bad JSON or a failing service drops the event without affecting the game.
                e.printStackTrace();
            }
        }, 1000);
    }

    public void trackContentViewOnFB()
    {
        run(() -> {
            // Checked when the runnable executes, so it sees the flag as it is at that time.
            if (!mDataCollection)
                return;

            try
            {
                AppEventsLogger logger = AppEventsLogger.newLogger(BaseGameActivity.this);
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    public void trackKochavaEvent(final int eventId)
    {
        run(() -> {
            Tracker.sendEvent(new Tracker.Event(eventId));
        });
    }

    public void support()
    {
        run(() -> {
            String version = "";
            try
            {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@game-support.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Android(V" + version + ")");

            startActivity(Intent.createChooser(emailIntent, ""));
        });
    }

    public void handleConsentChanged(final int status)
    {
        run(() -> {
            if (status == CONSENT_STATUS_GRANTED)
            {
                mDataCollection = true;
                getPreferences(MODE_PRIVATE).edit().putBoolean(DATA_COLLECTION, true).apply();
                Tracker.setConsentGranted(true);

                initSDK();
            }
            else if (status == CONSENT_STATUS_REVOKED)
            {
                // Tracked before collection turns off, while mDataCollection still lets it through.
                trackEvent("consent_revoked", "");
                // The consent_revoked event was queued by the line above before this, so its
                // delayed logging still goes out.
                mDataCollection = false;
                Tracker.setConsentGranted(false);
                getPreferences(MODE_PRIVATE).edit().putBoolean(DATA_COLLECTION, false).apply();
            }
        });
    }

    public boolean isDataCollectable()
    {
        return mDataCollection;
    }

    private void initSDK()
    {
        // Called from onCreate, the Kochava listener and handleConsentChanged; only the first call
        // in this activity instance does the work.
        if (mSDKInit)
            return;

        mSDKInit = true;

        Fabric.with(BaseGameActivity.this, new Crashlytics());

        FirebaseAnalytics.getInstance(BaseGameActivity.this).setAnalyticsCollectionEnabled(true);

        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // Runs before initAds, and only after collection has been switched on.
        trackNewInstall();

        initAds();

        // Firebase Messaging auto-init is turned on 2000 ms later through the delayed handler.
        run(() -> {
            try
            {
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }, 2000);
    }

    private void trackNewInstall()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored in the default preferences, so the event is sent once per install, not once per
        // consent change.
        if (pref.getBoolean("new_install_tracked", false))
            return;

        // Example payload: {"country":"us","consent_user":"NO"}.
        trackEvent("new_install", "{\"country\":\"" + getCountry() + "\",\"consent_user\":\"" + (isConsentUser() ? "YES" : "NO") + "\"}");

        pref.edit().putBoolean("new_install_tracked", true).apply();
    }

    public boolean isConsentUser()
    {
        return mDataConsentUser;
    }

    @Override
    protected void onDestroy()
    {
        // Queued delayed tasks are dropped and the handler cleared before super.onDestroy, so
        // that run with a delay posts nothing further.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        super.onDestroy();
    }

    public void requestMyData()
    {
        run(() -> {
            new MyDataTask().execute();
        });
    }

    /**
     * Static, so it holds no reference to the activity; it fetches the advertising id off the main
     * thread and then opens an email chooser with it.
     */
    private static class MyDataTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected String doInBackground(Void... voids)
        {
            try
            {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.getActivity().getApplicationContext());
                return adInfo.getId();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // On failure the mail still opens, with an empty AD_ID.
            return "";
        }

        @Override
        protected void onPostExecute(String adId)
        {
            GameActivity activity = GameActivity.getActivity();

            // onPostExecute is already on the UI thread, so this run executes inline.
            activity.run(() -> {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@game-support.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - Android - Data Request");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n-----------\n\nAD_ID: " + adId + "\nK_ID: " + Tracker.getDeviceId());

                activity.startActivity(Intent.createChooser(emailIntent, ""));
            });
        }
    }
}
