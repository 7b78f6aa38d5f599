/*
 * Runs when the billing client connects for a restore pass and queries the in-app purchases still
 * owned. A purchase is sent to server verification through BillingManager.paymentCallback, along
 * with the cached order number, only if its product list contains the product id cached in
 * "quickOrder". Each purchase in the list is stored in turn as BillingManager.lastPurchase, which
 * VerifyOrderHandler consumes once verification succeeds. A setup that does not return OK is only
 * logged, and a disconnect does nothing.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.utils.log.QGLog;

import com.torrora.android.sdk.utils.log.Logger;

public class PurchaseRestoreListener implements BillingClientStateListener {
    public final BillingManager paymentService;
    public final Activity activity;

    public PurchaseRestoreListener(BillingManager paymentService, Activity activity) {
        this.paymentService = paymentService;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            Purchase.PurchasesResult purchasesResult = BillingManager.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult.getPurchasesList() != null) {
                // Any returned list, even an empty one, switches autoReconnect off.
                BillingManager.autoReconnect = false;
                BillingManager.orderPrefs = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                // Missing keys default to empty strings. With an empty order number, no purchase
                // is sent for verification.
                String  orderNum = BillingManager.orderPrefs.getString("quickNum", "");
                String sku = BillingManager.orderPrefs.getString("sku", "");

                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    Logger.info("history purchases:",purchase);
                    String logMsg = "缓存sdk订单：" + orderNum + "&&商品：" + sku;
                    if (QGLog.isDebug) {

                    }
                    // lastPurchase is overwritten on every pass of the loop, so it ends as the
                    // final purchase in the list, whether or not that purchase was verified.
                    BillingManager.lastPurchase = purchase;
                    String orderInfo = purchase.getOriginalJson() + "&&&&" + orderNum;
                    // Example: with quickNum "Q1" and sku "gem_10" cached, only a purchase whose
                    // getSkus() includes "gem_10" is verified, with order "Q1". With quickNum ""
                    // nothing is sent.
                    if(null != orderNum && !orderNum.equals("") && purchase.getSkus().contains(sku)){
                        BillingManager.paymentCallback.verifyGooglePlayStart(purchase.getOriginalJson(),purchase.getSignature(),orderNum);
                    }
                }
            }
        } else {
            Logger.builder("The BillingClient failed")
                    .append(billingResult.getResponseCode())
                    .append(billingResult.getDebugMessage())
                    .toString();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (QGLog.isDebug) {
        }
    }
}
