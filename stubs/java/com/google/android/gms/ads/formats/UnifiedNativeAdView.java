// Stand-in for AdMob's native ad view (an ad service, not rebuilt here): a frame that shows one native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View mHeadlineView;
    private UnifiedNativeAd mNativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View headlineView) {
        mHeadlineView = headlineView;
    }

    /**
     * Only stored here; AdMob tracks its clicks and impressions.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
}
