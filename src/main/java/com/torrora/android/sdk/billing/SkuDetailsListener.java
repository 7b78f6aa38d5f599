/*
 * Receives the SkuDetails query started by QueryPurchaseTask. A result counts as a success only
 * when the response is OK and the list is non-empty. Each returned item is then cached in
 * BillingManager.skuDetailsMap under its product id, which is where LaunchBillingFlowTask reads it
 * to open the purchase flow. Every other result goes to onQueryError.
 */
package com.torrora.android.sdk.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.List;

import com.torrora.android.sdk.utils.log.Logger;

public class SkuDetailsListener implements SkuDetailsResponseListener {
    public final QueryPurchaseTask queryTask;

    public SkuDetailsListener(QueryPurchaseTask task) {
        this.queryTask = task;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        Logger.builder("result code:")
                .append(billingResult.getResponseCode()).toString();
        if (QGLog.isDebug) {
        }
        // An OK response with a null or empty list counts as a failure, so a query that finds no
        // products reports onQueryError instead of staying silent.
        boolean succ = (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && list!=null && !list.isEmpty();
        if (succ) {
            for (SkuDetails skuDetails : list) {
                String sku = skuDetails.getSku();
                String price = skuDetails.getPrice();
                BillingManager.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                // onSkuLoaded fires once per item, after that item is in the map, so a query
                // returning two items calls it twice.
                BillingManager.payCallback.onSkuLoaded();
                String logMsg = "sku" + sku;
                if (QGLog.isDebug) {
                }
            }
        } else {
            if (QGLog.isDebug) {
            }
            // The error text is built from the label, the response code and the debug message.
            BillingManager.payCallback.onQueryError(Logger.builder("querry failed ")
                    .append(billingResult.getResponseCode())
                    .append(billingResult.getDebugMessage())
                    .toString());
        }
    }
}
