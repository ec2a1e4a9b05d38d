/*
 * Shows ads for the game, using IronSource for interstitials and rewarded videos and the
 * AdFallback singleton (Google Mobile Ads) for banners, native ads and rewarded videos that
 * IronSource cannot fill. initAds must run first: until it sets mAdsInit, every method returns
 * early, false or 0. Most calls post their work to the UI thread through run. A rewarded show
 * counts its reward and close callbacks in mRewardedSuccessEvent, which showRewardVideo resets,
 * and reports completion to native code on the GL thread once both have arrived. The stored
 * ad_enabled flag, cleared by removeAds, blocks banners and interstitials but not rewarded or
 * native ads.
 */
package games.spearmint.bricksbreaker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.kochava.base.Tracker;

public abstract class AdActivity extends GameActivity
{
    private SharedPreferences mPreferences;
    /**
     * Number of reward and close callbacks seen for the current rewarded show; showRewardVideo
     * sets it to 0 and handleRewardedSuccessEvent fires completion when it reaches 2.
     */
    int mRewardedSuccessEvent = 0;
    /**
     * Mirrors the ad_enabled preference read in initAds, which defaults to true; removeAds stores
     * false, so later launches also start with ads off.
     */
    private boolean mAdEnabled = false;
    private boolean mAdsInit = false;
    /**
     * Placement of the last showRewardVideo call, passed back to native code when the reward
     * completes.
     */
    private String mAdPlacement = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAds()
    {
        // Reached from initSDK in BaseGameActivity, which runs at most once per activity.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mAdEnabled = mPreferences.getBoolean("ad_enabled", true);

        // AdFallback.init builds its singleton only when none exists, so the Google SDK is set up
        // once.
        AdFallback.init();

        IronSource.setUserId(Tracker.getDeviceId());
        IronSource.setConsent(true);
        // The rewarded listener is registered before init; the interstitial listener is only
        // registered inside loadInterstitialAd.
        IronSource.setRewardedVideoListener(mRewardedVideoListener);

        IronSource.init(this, Constants.IRON_SOURCE_KEY, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.onResume(this);
        // Set last, so the onResume and onPause hooks forward to IronSource only after init has
        // run.
        mAdsInit = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mAdsInit)
        {
            IronSource.onResume(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mAdsInit)
            IronSource.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AdFallback.destroy();
    }

    @Override
    public boolean isAdAvailable(final int adType)
    {
        if (!mAdsInit)
        {
            return false;
        }

        // Type 1 asks IronSource for an interstitial and 2 for a rewarded video; any other value
        // reports the fallback native ad. Type 2 does not consider the AdMob rewarded fallback.
        if (adType == 1) {
            return IronSource.isInterstitialReady();
        } else if(adType == 2) {
            return IronSource.isRewardedVideoAvailable();
        }
        return AdFallback.instance.isNativeAdAvailable();
    }

    /**
     * Close passes true and reward passes false, but only the count in handleRewardedSuccessEvent
     * decides, so the two may arrive in either order.
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            handleRewardedSuccessEvent(true);
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            handleRewardedSuccessEvent(false);
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }
    };

    /**
     * After a failed load the next load is retried in 3000 ms; after a close or a failed show a
     * new interstitial is loaded in 1000 ms, so one is usually ready for the next
     * showInterstitialAd.
     */
    private InterstitialListener mInterstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            run(() -> loadInterstitialAd(), 3000);
        }

        @Override
        public void onInterstitialAdOpened() {
            handleInterstitialOpened();
        }

        @Override
        public void onInterstitialAdClosed() {
            run(() -> loadInterstitialAd(), 1000);
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            run(() -> loadInterstitialAd(), 1000);
        }

        @Override
        public void onInterstitialAdClicked() {
        }
    };

    @Override
    public void showBannerAd()
    {
        run(() -> {
            if (!mAdsInit || !mAdEnabled)
                return;

            AdFallback.instance.showBannerAd();
        });
    }

    @Override
    public void hideBannerAd()
    {
        run(() -> {
            if (!mAdsInit)
                return;

            AdFallback.instance.hideBannerAd();
        });
    }

    @Override
    public void loadInterstitialAd()
    {
        run(() -> {
            if (!mAdEnabled ||!mAdsInit)
                return;

            // An interstitial that is already loaded is kept rather than loaded again.
            if (IronSource.isInterstitialReady())
                return;

            IronSource.setInterstitialListener(mInterstitialListener);
            IronSource.loadInterstitial();
        });
    }

    @Override
    public void showInterstitialAd()
    {
        run(() -> {
            if (!mAdEnabled || !mAdsInit)
                return;

            if (IronSource.isInterstitialReady())
            {
                IronSource.showInterstitial();
            }
        });
    }

    @Override
    public void showExitInterstitialAd()
    {
        run(() -> {
            if (!mAdEnabled || !mAdsInit)
                return;

            trackEvent("exit_interstitial_ad", null);

            // Already on the UI thread here, so the nested run executes inline right after the
            // event is tracked.
            showInterstitialAd();
        });
    }

    @Override
    public void showRewardVideo(final String placement)
    {
        run(() -> {
            if (!mAdsInit)
                return;

            // Cleared before the show so that callbacks from an earlier show cannot complete this
            // one.
            mRewardedSuccessEvent = 0;

            this.mAdPlacement = placement;

            if (IronSource.isRewardedVideoAvailable())
            {
                handleRewardedAdStarted();

                IronSource.showRewardedVideo(placement);
            }
            else
            {
                // The fallback loads an AdMob rewarded ad under a progress dialog; its callbacks
                // feed handleRewardedSuccessEvent the same way.
                AdFallback.instance.showRewardedAd();
            }
        });
    }

    @Override
    public void handleRewardedSuccessEvent(boolean bAdClosed)
    {
        run(() -> {
            // The reward is granted once both the reward and the close callbacks have arrived
            if (++mRewardedSuccessEvent >= 2) {
                handleRewardedAdCompleted();

                // Native code is told 250 ms later, on the GL thread, with the placement stored by
                // showRewardVideo.
                run(() -> runOnGLThread(() -> JNIHelper.handleWatchVideoCompleted(mAdPlacement)), 250);
            }
        });
    }

    public void removeAds()
    {
        run(() -> {
            // Persisted as well as set in memory, so initAds on the next launch reads false.
            mAdEnabled = false;

            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("ad_enabled", false);
            editor.apply();
            hideBannerAd();
        });
    }

    @Override
    public void handleInterstitialOpened()
    {
        run(() -> {
            GameActivity activity = getActivity();
            // Tracking is skipped when getActivity returns null.
            if (activity == null)
                return;

            trackEvent("interstitial_ad_view", "{\"country\":\"" + getCountry() + "\"}");
            trackContentViewOnFB();

            activity.trackKochavaEvent(11);
        });
    }

    @Override
    public void handleRewardedAdStarted()
    {
        run(() -> {
            trackEvent("rewarded_ad_view", "{\"country\":\"" + getCountry() + "\"}");
            trackContentViewOnFB();

            getActivity().trackKochavaEvent(12);
        });
    }

    @Override
    public void handleRewardedAdCompleted()
    {
        run(() -> trackEvent("rewarded_ad_completed", null));
    }

    @Override
    public void showNativeAd()
    {
        run(() -> {
            if (!mAdsInit)
                return;

            AdFallback.instance.showNativeAd();
        });
    }

    @Override
    public void hideNativeAd()
    {
        run(() -> {
            if (!mAdsInit)
                return;

            AdFallback.instance.hideNativeAd();
        });
    }

    @Override
    public int getBannerAdHeight()
    {
        if (!mAdsInit)
            return 0;

        // Computed from the current screen width, whether or not a banner is on screen.
        return AdFallback.instance.getAdSize().getHeightInPixels(this);
    }
}
