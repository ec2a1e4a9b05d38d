// Stand-in for Play Billing's acknowledge parameters (a billing service, not rebuilt here).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    final String mPurchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mPurchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Drops the payload in this stub; Play Billing keeps it with the acknowledgement.
         */
        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}
