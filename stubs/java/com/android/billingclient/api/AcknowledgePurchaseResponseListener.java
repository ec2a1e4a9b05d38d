// Stand-in for Play Billing's acknowledge callback (a billing service, not rebuilt here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
