/*
 * Handles the result of consuming the purchase that was just made. On code 0 it clears the cached
 * "quickOrder" order number and product id and signals onHistoryCleared. Otherwise it reports
 * onPurchaseFailed with the debug message alone. Unlike ConsumeHistoryListener, it calls
 * BillingManager.payCallback without a null check, so that callback must be set before a consume
 * is started.
 */
package com.torrora.android.sdk.billing;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import com.torrora.android.sdk.utils.log.Logger;

public final class ConsumeListener implements ConsumeResponseListener {

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            BillingManager.orderPrefs = BillingManager.activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
            BillingManager.prefsEditor = BillingManager.orderPrefs.edit();
            BillingManager.prefsEditor.clear();
            BillingManager.prefsEditor.commit();
            BillingManager.payCallback.onHistoryCleared();
        } else {
            Logger.builder("消耗失败&&msg：")
                    .append(billingResult.getResponseCode())
                    .append(billingResult.getDebugMessage())
                    .toString();
            BillingManager.payCallback.onPurchaseFailed(billingResult.getDebugMessage());
        }
    }
}
