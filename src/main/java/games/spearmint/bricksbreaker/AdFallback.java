/*
 * Shows Google Mobile Ads banners, native ads and rewarded videos over the game's frame layout, as
 * a single shared instance. init creates the instance once and posts SDK setup and the first
 * native ad load to the UI thread; destroy only drops the reference, so a later init builds a new
 * one. Native ads are preloaded, first from the F1 unit and, after a failure, once from F2;
 * hideNativeAd releases the shown ad and starts again at F1. Rewarded videos are loaded on demand
 * under a progress dialog and report through the activity's handleRewardedSuccessEvent, which
 * needs both the reward and the close callback.
 */
package games.spearmint.bricksbreaker;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdFallback
{
    private GameActivity mActivity;
    /**
     * True once a native ad has arrived; it stays true while that ad is shown and is cleared only
     * by hideNativeAd.
     */
    private boolean mGADNativeAdAvailable = false;
    /**
     * Either 1 or 2; loadNativeAd picks the F1 or F2 unit from it.
     */
    private int mNativeAdFloor = 1;
    private AdView mGADBannerAd = null;
    private RewardedAd mGADRewardedAd = null;
    private UnifiedNativeAd mGADNativeAd = null;
    /**
     * Non-null exactly while a native ad is on screen, which keeps showNativeAd from adding a
     * second one.
     */
    private LinearLayout mNativeAdLayout = null;

    private FrameLayout mFrameLayout;

    public static AdFallback instance;

    public static void init()
    {
        // The constructor reads the frame layout from GameActivity.getActivity, so init needs that
        // activity to exist.
        if (instance == null)
        {
            instance = new AdFallback(GameActivity.getActivity());
            instance.initGAD();
        }
    }

    private AdFallback(final GameActivity activity)
    {
        mActivity = activity;
        mFrameLayout = mActivity.getFrameLayout();
    }

    public static void destroy()
    {
        // Views already added to the frame layout and loaded ads are not released here.
        instance = null;
    }

    private void initGAD()
    {
        mActivity.run(() -> {
            MobileAds.initialize(mActivity);
            loadNativeAd();
        });
    }

    void showRewardedAd()
    {
        // Each call builds and loads a new RewardedAd; the dialog is hidden on both the loaded and
        // the failed path.
        mActivity.showProgressDialog();

        mGADRewardedAd = new RewardedAd(mActivity, "YOUR_ADMOB_REWARDED_AD_UNIT_ID");

        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                mActivity.hideProgressDialog();

                RewardedAdCallback callback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {

                    }

                    @Override
                    public void onRewardedAdClosed() {
                        mActivity.handleRewardedSuccessEvent(true);
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        mActivity.handleRewardedSuccessEvent(false);
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {

                    }
                };

                // Tracked just before the video is shown.
                mActivity.handleRewardedAdStarted();

                mGADRewardedAd.show(mActivity, callback);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // A failed load sends no reward callbacks, so the activity's counter stays where
                // showRewardVideo left it.
                mActivity.run(() -> {
                    mActivity.hideProgressDialog();
                    mActivity.alert("No Video Available! Please check your network connection and try again.");
                });
            }
        };

        mGADRewardedAd.loadAd(new AdRequest.Builder().build(), callback);
    }

    void showNativeAd()
    {
        // Returns when no ad has loaded yet or one is already on screen.
        if (!mGADNativeAdAvailable || mNativeAdLayout != null)
            return;

        UnifiedNativeAdView adView = new UnifiedNativeAdView(mActivity);
        TextView headlineView = new TextView(mActivity);
        headlineView.setText(mGADNativeAd.getHeadline());
        adView.addView(headlineView);
        adView.setHeadlineView(headlineView);
        // Only a headline view is registered, and it is added before setNativeAd binds the ad.
        adView.setNativeAd(mGADNativeAd);

        mNativeAdLayout = new LinearLayout(mActivity);
        mNativeAdLayout.addView(adView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mFrameLayout.addView(mNativeAdLayout, params);
    }

    void hideNativeAd()
    {
        if (mNativeAdLayout == null)
            return;

        mFrameLayout.removeView(mNativeAdLayout);
        mNativeAdLayout = null;

        // The shown ad is released and a fresh one requested, so each native ad is displayed once.
        mGADNativeAd.destroy();
        mGADNativeAd = null;
        mGADNativeAdAvailable = false;

        // The next ad is asked for at the first floor again.
        mNativeAdFloor = 1;
        loadNativeAd();
    }

    void showBannerAd()
    {
        // One banner at a time; further calls do nothing until hideBannerAd clears the field.
        if (mGADBannerAd != null)
            return;

        mGADBannerAd = new AdView(mActivity);
        mGADBannerAd.setAdSize(getAdSize());
        mGADBannerAd.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mFrameLayout.addView(mGADBannerAd, params);
        mGADBannerAd.loadAd(new AdRequest.Builder().build());
        mGADBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Native code receives the banner height in pixels, or 0 after a failed load, on
                // the GL thread.
                mActivity.runOnGLThread(() -> JNIHelper.handleBannerLoaded(getAdSize().getHeightInPixels(mActivity)));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mActivity.runOnGLThread(() -> JNIHelper.handleBannerLoaded(0));
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    @SuppressWarnings("deprecation")
    public AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp for the adaptive size; e.g. 1080 px at density 2.75 gives 392.7,
        // cut to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(mActivity, adWidth);
    }

    void hideBannerAd()
    {
        if (mGADBannerAd != null)
        {
            // The view is destroyed, removed and the field cleared, so showBannerAd can build a
            // new one.
            mGADBannerAd.destroy();

            mFrameLayout.removeView(mGADBannerAd);
            mGADBannerAd = null;
        }
    }

    boolean isNativeAdAvailable() {
        return mGADNativeAdAvailable;
    }

    private void loadNativeAd()
    {
        String adUnit = mNativeAdFloor == 1 ? Constants.ADMOB_NATIVE_UNIT_F1 : Constants.ADMOB_NATIVE_UNIT_F2;

        AdLoader adLoader = new AdLoader.Builder(mActivity, adUnit)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // A newly loaded ad replaces any earlier reference.
                    mGADNativeAd = unifiedNativeAd;
                    mGADNativeAdAvailable = true;
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // No fill at the first floor is tried once more at the second.
                        if (mNativeAdFloor == 1) {
                            // A failure at the second floor ends the attempt; the next load comes
                            // from hideNativeAd.
                            mNativeAdFloor = 2;
                            loadNativeAd();
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
