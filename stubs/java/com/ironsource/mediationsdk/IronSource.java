// Stand-in for the IronSource ad network (an ad service, not rebuilt here). loadInterstitial makes one ready;
// showInterstitial opens and then closes it; after init with REWARDED_VIDEO a video is available, and
// showRewardedVideo opens, rewards and closes it. Callbacks come later on the main looper; calls are logged.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final String TAG = "IronSource";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sRewardedVideoInit = false;
    private static boolean sInterstitialReady = false;
    private static boolean sRewardedVideoAvailable = false;
    private static boolean sNoFill = false;

    public static void setUserId(String userId) {
        Log.i(TAG, "user id " + userId);
    }

    public static void setConsent(boolean consent) {
        Log.i(TAG, "consent " + consent);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
        sInterstitialReady = false;
        // The app key goes unchecked here; IronSource needs a valid one to serve ads.
        sRewardedVideoInit = Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO);
        // A video is available at once after init, unlike IronSource, which must first load one
        // over the network.
        loadRewardedVideo();
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void loadInterstitial() {
        Log.i(TAG, "load interstitial");
        final InterstitialListener listener = sInterstitialListener;
        sHandler.post(() -> {
            if (sNoFill) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
            } else {
                // Every load fills unless setNoFill(true) was called, and no network request is
                // made.
                sInterstitialReady = true;
                listener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial() {
        final InterstitialListener listener = sInterstitialListener;
        if (!sInterstitialReady) {
            sHandler.post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        Log.i(TAG, "show interstitial");
        sInterstitialReady = false;
        sHandler.post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
        });
        sHandler.post(listener::onInterstitialAdClosed);
    }

    public static void showRewardedVideo(String placementName) {
        final RewardedVideoListener listener = sRewardedVideoListener;
        if (!sRewardedVideoAvailable) {
            sHandler.post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        Log.i(TAG, "show rewarded video " + placementName);
        sRewardedVideoAvailable = false;
        sHandler.post(() -> {
            listener.onRewardedVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            // The reward always comes here, before the close; IronSource may skip it or send it
            // after the close.
            listener.onRewardedVideoAdRewarded(new Placement(placementName));
        });
        sHandler.post(() -> {
            listener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    /** A test's own call: with no fill, no interstitial or rewarded video loads. */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
        sInterstitialReady = false;
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        sRewardedVideoAvailable = sRewardedVideoInit && !sNoFill;
        final RewardedVideoListener listener = sRewardedVideoListener;
        if (listener != null) {
            final boolean available = sRewardedVideoAvailable;
            sHandler.post(() -> listener.onRewardedVideoAvailabilityChanged(available));
        }
    }
}
