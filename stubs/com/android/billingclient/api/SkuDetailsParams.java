// Stand-in for Play Billing 3's com.android.billingclient.api.SkuDetailsParams: the product ids
// and the product type of a details query.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /**
         * Checks nothing, whereas Play Billing's build() rejects a missing SKU type or list.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
