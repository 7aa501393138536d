package com.android.billingclient.api;

/**
 * Stand-in for Play Billing: hears the end of BillingClient.startConnection.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
