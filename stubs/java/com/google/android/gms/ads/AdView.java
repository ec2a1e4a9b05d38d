// Stand-in for AdMob's banner view (an ad service, not rebuilt here): a View that loads and reports to its
// listener later, unless destroyed first.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A plain View in this stub, showing nothing; AdMob's AdView is a ViewGroup that holds the ad's
 * own views.
 */
public class AdView extends View {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() { };
    private boolean mDestroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner load " + mAdUnitId + " " + mAdSize);
        MobileAds.answer(() -> {
            if (!mDestroyed) {
                mAdListener.onAdLoaded();
            }
        }, errorCode -> {
            if (!mDestroyed) {
                mAdListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void destroy() {
        Log.i("AdMob", "banner destroyed");
        mDestroyed = true;
    }
}
