package com.android.billingclient.api;

/**
 * Stand-in for Play Billing: hears the end of BillingClient.acknowledgePurchase.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
