/*
 * Reports how the billing client's connection attempt ended to BillingManager.payCallback. An OK
 * response code leads to onSetupFinished. Any other code, or a dropped service connection, leads
 * to onSetupError.
 */
package com.torrora.android.sdk.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import com.torrora.android.sdk.utils.log.Logger;

public class BillingSetupListener implements BillingClientStateListener {
    public final BillingManager paymentService;

    public BillingSetupListener(BillingManager paymentService) {
        this.paymentService = paymentService;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            BillingManager.payCallback.onSetupFinished();
        } else {
            Logger.builder("The BillingClient failed")
                    .append(billingResult.getDebugMessage())
                    .toString();
            // The error text passed on is built from the label "code", the numeric response code
            // and the library's debug message.
            BillingManager.payCallback.onSetupError(Logger.builder("code")
                    .append(billingResult.getResponseCode())
                    .append(billingResult.getDebugMessage())
                    .toString());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped service connection goes down the same onSetupError path as a failed setup,
        // carrying an empty message.
        BillingManager.payCallback.onSetupError("");
    }
}
