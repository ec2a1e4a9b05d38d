// Stand-in for AdMob's rewarded ad (an ad service, not rebuilt here): loads, then shows: opened, reward, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {

    private final String mAdUnitId;
    private boolean mLoaded = false;

    public RewardedAd(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        Log.i("AdMob", "rewarded load " + mAdUnitId);
        MobileAds.answer(() -> {
            mLoaded = true;
            callback.onRewardedAdLoaded();
        }, callback::onRewardedAdFailedToLoad);
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!mLoaded) {
            handler.post(() -> callback.onRewardedAdFailedToShow(1));
            return;
        }
        Log.i("AdMob", "rewarded show " + mAdUnitId);
        mLoaded = false;
        handler.post(() -> {
            callback.onRewardedAdOpened();
            // Always 1 of type reward here; AdMob gives the amount and type set for the ad unit.
            callback.onUserEarnedReward(new RewardItem("reward", 1));
        });
        handler.post(callback::onRewardedAdClosed);
    }
}
