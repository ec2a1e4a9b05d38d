// Stand-in for Play Billing's purchase (a billing service, not rebuilt here): always purchased, never pending.
package com.android.billingclient.api;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mSku;
    private final String mPurchaseToken;
    private final String mOriginalJson;
    boolean mAcknowledged;

    Purchase(String sku, String purchaseToken, String originalJson, boolean acknowledged) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mOriginalJson = originalJson;
        mAcknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /**
     * Not a signature over the JSON as Play Billing gives, so a check against the app's public key
     * fails.
     */
    public String getSignature() {
        return "signature-" + mPurchaseToken;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
