// Stand-in for Play Billing's product query (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    final List<String> mSkus;

    private SkuDetailsParams(List<String> skus) {
        mSkus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> mSkus = new ArrayList<>();

        public Builder setSkusList(List<String> skus) {
            mSkus = new ArrayList<>(skus);
            return this;
        }

        /**
         * Ignored in this stub; Play Billing queries only products of the given type.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkus);
        }
    }
}
