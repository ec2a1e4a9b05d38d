// Stand-in for Play Billing's consume callback (a billing service, not rebuilt here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
