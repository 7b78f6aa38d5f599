/*
 * Handles the result of consuming an earlier, unfinished purchase. On code 0 (OK in the Billing
 * library) it clears the "quickOrder" preferences that cache the pending order number and product
 * id, so a later restore pass no longer finds an order to verify, and then reports
 * onQueryFinished. Any other code is reported through onConsumeError. Both branches skip the
 * callback entirely when BillingManager.payCallback is null.
 */
package com.torrora.android.sdk.billing;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import com.torrora.android.sdk.utils.log.Logger;

public final class ConsumeHistoryListener implements ConsumeResponseListener {

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            if (BillingManager.payCallback != null) {
                // The preferences and their editor are kept in BillingManager's static fields.
                // commit() writes synchronously, so the cache is already empty when
                // onQueryFinished fires.
                BillingManager.orderPrefs = BillingManager.activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                BillingManager.prefsEditor = BillingManager.orderPrefs.edit();
                BillingManager.prefsEditor.clear();
                BillingManager.prefsEditor.commit();
                BillingManager.payCallback.onQueryFinished();
            }

        } else {
            Logger.builder("历史消耗失败&&msg：")
                    .append(billingResult.getResponseCode())
                    .append(billingResult.getDebugMessage())
                    .toString();
            if (BillingManager.payCallback != null) {
                // The message is the numeric code joined directly to the debug message, so code 6
                // with message "err" gives "6err".
                BillingManager.payCallback.onConsumeError(billingResult.getResponseCode() + billingResult.getDebugMessage());

            }
        }
    }
}
