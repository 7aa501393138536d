package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing (the 3.x calls MainActivity makes). A billing service is not rebuilt,
 * so the stand-in answers unpaid: the connection is made, every product asked for is offered, a
 * billing flow ends with the user not paying (USER_CANCELED, no purchase) and nothing is owned.
 * Only a test's own call to recordOwnedPurchase adds an owned product; the client then lists it,
 * acknowledges it and answers ITEM_ALREADY_OWNED to a flow that sells it again. Answers that
 * come through listeners arrive on the main looper.
 */
public final class BillingClient {

    /** Products the user owns, for every client in this process. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: records that the user owns the product, as a finished purchase would. */
    public static synchronized Purchase recordOwnedPurchase(String sku) {
        Purchase purchase = new Purchase(sku);
        owned.add(purchase);
        return purchase;
    }

    /** For tests only: forgets every owned product. */
    public static synchronized void clearOwnedPurchases() {
        owned.clear();
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The owned products of the type; before the connection is made the list is null. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(null);
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        handler.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
                return;
            }
            List<SkuDetails> offered = new ArrayList<>();
            // Every sku asked for is offered here, while Play Billing returns only products set up
            // for the app.
            for (String sku : params.skus) offered.add(new SkuDetails(sku, params.type));
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), offered);
        });
    }

    /** Shows the flow; the user leaves it without paying, or is told the product is already owned. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        final int code = findOwned(params.skuDetails.getSku(), null) != null
                ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.USER_CANCELED;
        handler.post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(code), null));
        return new BillingResult(code == BillingResponseCode.USER_CANCELED ? BillingResponseCode.OK : code);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        handler.post(() -> {
            int code = BillingResponseCode.SERVICE_DISCONNECTED;
            if (ready) {
                Purchase purchase = findOwned(null, params.purchaseToken);
                if (purchase != null) purchase.acknowledged = true;
                code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
            listener.onAcknowledgePurchaseResponse(new BillingResult(code));
        });
    }

    private static synchronized Purchase findOwned(String sku, String token) {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        /**
         * This does nothing here, but in Play Billing 3.x build throws unless it was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * There is no listener check here; Play Billing's build throws when none was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {

        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {

        public static final String INAPP = "inapp";
    }
}
