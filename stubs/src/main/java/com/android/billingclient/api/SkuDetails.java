package com.android.billingclient.api;

/**
 * Stand-in for Play Billing: a product on offer.
 */
public final class SkuDetails {

    private final String sku;
    private final String type;

    /**
     * Play Billing builds SkuDetails from the store's JSON instead.
     */
    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " (" + type + ")";
    }
}
