/*
 * Static bridge methods that mostly forward each request to the activity instance returned by
 * GameActivity.getActivity(), so every forwarding call needs that instance to be non-null. The
 * native declarations are implemented in a native library and carry results such as banner height,
 * completed rewarded videos and purchases into native code.
 */
package games.spearmint.bricksbreaker;

import android.view.HapticFeedbackConstants;

public class JNIHelper {
    public static void loadInterstitialAd() {
        GameActivity.getActivity().loadInterstitialAd();
    }

    /**
     * The banner ad height is reported as the bottom non-safe area, so the space kept free at the
     * bottom matches the banner.
     */
    public static  int getBottomNonSafeArea() {
        return GameActivity.getActivity().getBannerAdHeight();
    }

    /**
     * As with every native method here, calling it before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void handleBannerLoaded(int height);

    public static boolean isConsentUser() {
        return GameActivity.getActivity().isConsentUser();
    }

    public static void requestMyData() {
        GameActivity.getActivity().requestMyData();
    }

    public static void performHapticFeedback(int type) {
        int constantId = HapticFeedbackConstants.KEYBOARD_TAP;
        // Only type 1 selects VIRTUAL_KEY; any other value, including 0 or negatives, keeps
        // KEYBOARD_TAP.
        if (type == 1) {
            constantId = HapticFeedbackConstants.VIRTUAL_KEY;
        }
        // Feedback is raised on the GL surface view; the boolean it returns is discarded.
        GameActivity.getActivity().getGLSurfaceView().performHapticFeedback(constantId);
    }

    public static void updateUserProperty(String propertyName, String value) {
        // Intentionally a no-op.
    }

    public static void handleConsentChanged(int status) {
        GameActivity.getActivity().handleConsentChanged(status);
    }

    public static void showNativeAd() {
        GameActivity.getActivity().showNativeAd();
    }

    public static void hideNativeAd() {
        GameActivity.getActivity().hideNativeAd();
    }

    public static boolean isAdAvailable(int adType) {
        return GameActivity.getActivity().isAdAvailable(adType);
    }

    public static void handleGameExit() {
        // Exiting only shows the exit interstitial here and does not finish the activity.
        GameActivity.getActivity().showExitInterstitialAd();
    }

    // Bridge Banner Ads
    public static void showBannerAd() { GameActivity.getActivity().showBannerAd(); }
    public static void hideBannerAd() { GameActivity.getActivity().hideBannerAd(); }

    // Bridge Interstitial Ads
    public static void showInterstitialAd() { GameActivity.getActivity().showInterstitialAd(); }

    // Bridge Rewarded Video
    public static void showRewardedVideo(String placement) { GameActivity.getActivity().showRewardVideo(placement); }
    /**
     * The placement string lets native code tell which rewarded video finished.
     */
    public static native void handleWatchVideoCompleted(String placement);

    public static void rateApp() {
        GameActivity.getActivity().rateApp();
    }

    public static void shareApp() {
        GameActivity.getActivity().shareApp();
    }

    public static void moreApps() {
        GameActivity.getActivity().moreApps();
    }

    public static String getLocalPrice() {
        return GameActivity.getActivity().getLocalizedPrice();
    }

    public static void startPurchase(String sku) {
        GameActivity.getActivity().startPurchase(sku);
    }

    /**
     * The purchase JSON and its signature arrive as two separate strings.
     */
    public static native void handlePurchaseComplete(String originalJson, String signature);

    public static void restorePurchase() {
        GameActivity.getActivity().restorePurchase();
    }

    public static void trackEvent(String event, String json) {
        GameActivity.getActivity().trackEvent(event, json);
    }

    public static void support() {
        GameActivity.getActivity().support();
    }

    public static void showLeaderboard() { GameActivity.getActivity().showLeaderboard(); }
    /**
     * Setting the user score goes to the activity's high-score update.
     */
    public static void setUserScore(int score) { GameActivity.getActivity().updateHighScore(score); }
}
