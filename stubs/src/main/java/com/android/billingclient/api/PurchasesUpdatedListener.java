package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing: hears how a billing flow ended; purchases is null when nothing was
 * bought.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
