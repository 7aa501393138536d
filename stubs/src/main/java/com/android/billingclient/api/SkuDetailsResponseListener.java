package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing: hears the products BillingClient.querySkuDetailsAsync found.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
