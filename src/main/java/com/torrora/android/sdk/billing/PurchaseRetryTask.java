/*
 * Timer job that acts only when the billing client exists and is ready; otherwise a run does
 * nothing. It then re-sends every owned in-app purchase to server verification through
 * BillingManager.paymentCallback, together with the order number cached in "quickOrder".
 */
package com.torrora.android.sdk.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.TimerTask;

public class PurchaseRetryTask extends TimerTask {

    public final BillingManager paymentService;

    public PurchaseRetryTask(BillingManager paymentService) {
        this.paymentService = paymentService;
    }

    @Override
    public void run() {
        if (BillingManager.billingClient != null && BillingManager.billingClient.isReady()) {
            Purchase.PurchasesResult purchasesResult = BillingManager.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult.getPurchasesList() != null) {
                // A returned list, even an empty one, switches autoReconnect off.
                BillingManager.autoReconnect = false;

                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    // The cache is read again for each purchase, but every purchase still gets the
                    // same order number. Unlike PurchaseRestoreListener, nothing is matched
                    // against the sku, and an empty order number is still sent.
                    BillingManager.orderPrefs = BillingManager.activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                    String  orderNum = BillingManager.orderPrefs.getString("quickNum", "");
                    String sku = BillingManager.orderPrefs.getString("sku", "");

                    // lastPurchase ends as the final purchase in the list. That is the purchase
                    // VerifyOrderHandler consumes when a verification succeeds.
                    BillingManager.lastPurchase = purchase;
                    String logMsg = "历史GP订单" + purchase.getOriginalJson() + "&&缓存订单：" + orderNum + "&&缓存商品id："+sku;
                    if (QGLog.isDebug) {

                    }
                    BillingManager.paymentCallback.verifyGooglePlayStart(purchase.getOriginalJson(),purchase.getSignature(),orderNum);
                }
            }
        }
    }
}
