// Stand-in for AdMob's ad size (an ad service, not rebuilt here): an adaptive banner's height in dp follows
// its width, 15% of it within 50 to 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
