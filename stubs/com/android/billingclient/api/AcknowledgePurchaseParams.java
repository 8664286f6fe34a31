// Stand-in for Play Billing 3's com.android.billingclient.api.AcknowledgePurchaseParams. The
// stand-in answers every acknowledgement with OK, so the token is not kept.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
