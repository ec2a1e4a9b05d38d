// Stand-in for AdMob's native ad loader (an ad service, not rebuilt here): loads one native ad per request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Builds a native ad loader that ignores the context given to its builder and the request given to
 * loadAd, unlike AdMob, which loads the ad for that context and request.
 */
public class AdLoader {

    private final String mAdUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mNativeAdListener = builder.mNativeAdListener;
        mAdListener = builder.mAdListener;
    }

    public static class Builder {
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener = new AdListener() { };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "native load " + mAdUnitId);
        MobileAds.answer(() -> {
            mNativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Native ad"));
            mAdListener.onAdLoaded();
        }, mAdListener::onAdFailedToLoad);
    }
}
