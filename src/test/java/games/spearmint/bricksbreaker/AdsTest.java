/*
 * Drives the ad features through JNIHelper, the same static entry points the native game calls.
 * Each test then runs the main looper with idle and checks the frame layout's children, the
 * isAdAvailable flags and the messages logged under each tag. No-fill switches on IronSource and
 * MobileAds are set before start, so the first loads already fail, and GameTest.end turns them off
 * again after every test.
 */
package games.spearmint.bricksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.IronSource;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends GameTest {

    /**
     * Ads are added over the GL view in the frame layout, so the last child is the newest overlay;
     * with no overlay it is the GL surface view itself.
     */
    private View lastChild() {
        FrameLayout frame = activity.getFrameLayout();
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void bannerShowsAtTheBottomAndTellsTheGameItsHeight() {
        start();
        JNIHelper.showBannerAd();
        // The banner appears only after the main looper has run the work queued by showBannerAd.
        idle(0);

        AdView banner = (AdView) lastChild();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The height given to the game in handleBannerLoaded must equal the bottom area the game
        // reads back here.
        int height = JNIHelper.getBottomNonSafeArea();
        assertTrue(height > 0);
        assertEquals(Collections.singletonList("handleBannerLoaded " + height), log("NativeGame"));

        JNIHelper.hideBannerAd();
        // Only the GL surface view is left once the banner is hidden.
        assertEquals(1, activity.getFrameLayout().getChildCount());
    }

    @Test
    public void bannerThatFailsToLoadReportsHeightZero() {
        // Set before start so that the banner's load fails; the game is still told, with a height
        // of 0.
        MobileAds.setNoFill(true);
        start();
        JNIHelper.showBannerAd();
        idle(0);
        assertEquals(Collections.singletonList("handleBannerLoaded 0"), log("NativeGame"));
    }

    @Test
    public void interstitialLoadsShowsTracksAndReloads() {
        start();
        // In these tests slot 1 is the interstitial, and it counts as available only after a load
        // has finished.
        assertFalse(JNIHelper.isAdAvailable(1));
        JNIHelper.loadInterstitialAd();
        idle(0);
        assertTrue(JNIHelper.isAdAvailable(1));

        JNIHelper.showInterstitialAd();
        idle(0);
        assertFalse(JNIHelper.isAdAvailable(1));
        assertTrue(log("Kochava").contains("event 11"));
        assertTrue(log("Facebook").contains("event fb_mobile_content_view"));
        // The Firebase view event and the next load are checked only after 1000 ms, once the ad
        // has closed, and not when it is shown.
        idle(1000);
        assertTrue(log("Firebase").contains("event interstitial_ad_view Bundle[{country=unknown}]"));
        // a new one is loaded after the close
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void gameExitTracksAndShowsTheInterstitial() {
        start();
        JNIHelper.loadInterstitialAd();
        idle(0);
        // The exit path shows the interstitial that is already loaded and records
        // exit_interstitial_ad.
        JNIHelper.handleGameExit();
        idle(1000);
        assertTrue(log("IronSource").contains("show interstitial"));
        assertTrue(log("Answers").contains("custom exit_interstitial_ad {}"));
    }

    @Test
    public void rewardedVideoFromIronSourcePaysOnceAfterRewardAndClose() {
        start();
        JNIHelper.showRewardedVideo("extra_life");
        // 2000 ms lets the show, reward and close steps all run before anything is checked.
        idle(2000);

        assertTrue(log("IronSource").contains("show rewarded video extra_life"));
        assertTrue(log("Kochava").contains("event 12"));
        assertTrue(log("Firebase").contains("event rewarded_ad_view Bundle[{country=unknown}]"));
        assertTrue(log("Firebase").contains("event rewarded_ad_completed"));
        // A singleton list proves the reward reaches the game exactly once.
        assertEquals(Collections.singletonList("handleWatchVideoCompleted extra_life"), log("NativeGame"));
    }

    @Test
    public void rewardIsPaidOnlyAfterBothCallbacks() {
        IronSource.setNoFill(true);
        MobileAds.setNoFill(true);
        start();
        // The activity is called directly. With both networks empty no ad plays, so only the
        // handleRewardedSuccessEvent calls below decide the payout.
        activity.showRewardVideo("coins");
        activity.handleRewardedSuccessEvent(false);
        idle(1000);
        // A call with false alone pays nothing; the payout for "coins" comes only once a call with
        // true follows.
        assertEquals(Collections.emptyList(), log("NativeGame"));
        activity.handleRewardedSuccessEvent(true);
        idle(1000);
        assertEquals(Collections.singletonList("handleWatchVideoCompleted coins"), log("NativeGame"));
    }

    @Test
    public void rewardedVideoFallsBackToAdMobWhenIronSourceHasNone() {
        IronSource.setNoFill(true);
        start();
        JNIHelper.showRewardedVideo("double_score");
        // The progress dialog is already showing right after the call, while AdMob is still
        // loading, and it is gone once the video has been shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Earlier AdMob entries are ignored; the last two must be a load and then a show of the
        // rewarded unit.
        assertEquals(Arrays.asList("rewarded load YOUR_ADMOB_REWARDED_AD_UNIT_ID", "rewarded show YOUR_ADMOB_REWARDED_AD_UNIT_ID"),
                log("AdMob").subList(log("AdMob").size() - 2, log("AdMob").size()));
        assertTrue(log("Kochava").contains("event 12"));
        assertEquals(Collections.singletonList("handleWatchVideoCompleted double_score"), log("NativeGame"));
    }

    @Test
    public void noVideoAnywhereAlerts() {
        IronSource.setNoFill(true);
        MobileAds.setNoFill(true);
        start();
        JNIHelper.showRewardedVideo("extra_life");
        idle(1000);

        // With no video from any network the player gets an alert and no reward.
        assertEquals("No Video Available! Please check your network connection and try again.", alertMessage());
        assertEquals(Collections.emptyList(), log("NativeGame"));
    }

    @Test
    public void afterRemoveAdsNoBannerOrInterstitialButRewardedVideosStay() {
        start();
        JNIHelper.showBannerAd();
        idle(0);
        // removeAds also takes away the banner that is already on screen.
        activity.removeAds();
        idle(0);
        assertEquals(1, activity.getFrameLayout().getChildCount());

        JNIHelper.showBannerAd();
        JNIHelper.loadInterstitialAd();
        idle(0);
        assertEquals(1, activity.getFrameLayout().getChildCount());
        assertFalse(JNIHelper.isAdAvailable(1));

        JNIHelper.showRewardedVideo("extra_life");
        idle(1000);
        // Entry 0 is the handleBannerLoaded from the first banner, so the reward is entry 1.
        assertEquals(Collections.singletonList("handleWatchVideoCompleted extra_life"), log("NativeGame").subList(1, 2));
    }

    @Test
    public void nativeAdShowsHidesAndLoadsTheNext() {
        start();
        // Slot 3, the native ad, is already loaded by start-up.
        assertTrue(JNIHelper.isAdAvailable(3));
        JNIHelper.showNativeAd();
        idle(0);

        LinearLayout layout = (LinearLayout) lastChild();
        UnifiedNativeAdView adView = (UnifiedNativeAdView) layout.getChildAt(0);
        assertEquals("Native ad", ((TextView) adView.getChildAt(0)).getText().toString());

        JNIHelper.hideNativeAd();
        // Hiding destroys the ad, so the slot is empty until the next load runs on idle.
        assertFalse(JNIHelper.isAdAvailable(3));
        assertSame(activity.getGLSurfaceView(), lastChild());
        assertTrue(log("AdMob").contains("native ad destroyed"));
        idle(0);
        assertTrue(JNIHelper.isAdAvailable(3));
    }
}
