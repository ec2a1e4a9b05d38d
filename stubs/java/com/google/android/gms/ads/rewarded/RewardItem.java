// Stand-in for AdMob's reward (an ad service, not rebuilt here).
package com.google.android.gms.ads.rewarded;

public class RewardItem {

    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    @Override
    public String toString() {
        return mAmount + " " + mType;
    }
}
