// Stand-in for Play Billing's purchase history record (a billing service, not rebuilt here).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String mSku;
    private final String mOriginalJson;

    PurchaseHistoryRecord(String sku, String originalJson) {
        mSku = sku;
        mOriginalJson = originalJson;
    }

    public String getSku() {
        return mSku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
