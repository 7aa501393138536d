package com.android.billingclient.api;

/**
 * Stand-in for Play Billing: the outcome of a billing call (a BillingClient.BillingResponseCode).
 */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
