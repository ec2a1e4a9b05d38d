// Stand-in for Play Billing's product details (a billing service, not rebuilt here).
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
