// Stand-in for Play Billing 3's com.android.billingclient.api.BillingFlowParams. The stand-in's
// purchase flow opens nothing, so the product is not kept.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
