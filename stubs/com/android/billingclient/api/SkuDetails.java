// Stand-in for Play Billing 3's com.android.billingclient.api.SkuDetails (called `k` with b() =
// getPrice() in the obfuscated code): a product's id, title and formatted price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String title;
    private final String price;

    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
