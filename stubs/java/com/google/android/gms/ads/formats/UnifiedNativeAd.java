// Stand-in for AdMob's native ad (an ad service, not rebuilt here): a headline, until destroyed.
package com.google.android.gms.ads.formats;

import android.util.Log;

/**
 * Concrete here; AdMob's UnifiedNativeAd is abstract.
 */
public class UnifiedNativeAd {

    private final String mHeadline;

    public UnifiedNativeAd(String headline) {
        mHeadline = headline;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return mHeadline;
    }

    public void destroy() {
        Log.i("AdMob", "native ad destroyed");
    }
}
