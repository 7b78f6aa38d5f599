/*
 * Receives the outcome of each billing stage: setup, purchase query, product lookup, purchase and
 * consume. The listeners in this package call it through the static BillingManager.payCallback,
 * and the error variants carry message text.
 */
package com.torrora.android.sdk.billing;

import com.android.billingclient.api.Purchase;

public interface BillingCallback {

    void onSetupFinished();

    void onQueryFinished();
    void onQueryError(String msg);

    void onPurchaseRestored(Purchase purchase);
    void onPurchaseFailed(String msg);
    void onPurchaseCacheSaved(Purchase purchase, String orderNo);

    void onConsumeSuccess();
    void onHistoryCleared();
    void onSkuLoaded();
    void onSkuError(String msg);
    void onSetupError(String msg);
    void onConsumeError(String msg);
}
