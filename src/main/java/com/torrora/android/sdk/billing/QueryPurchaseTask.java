/*
 * Prepares a purchase of one product id. If any in-app purchase is still owned, it reports one
 * through onPurchaseRestored and stops there. Otherwise it starts an asynchronous SkuDetails query
 * for the id, and SkuDetailsListener handles the result. BillingManager.billingClient is used
 * directly, so it must be created before the task runs.
 */
package com.torrora.android.sdk.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.List;

public class QueryPurchaseTask implements Runnable {
    public final BillingManager paymentService;
    public final String sku;


    public QueryPurchaseTask(BillingManager paymentService, String sku) {
        this.paymentService = paymentService;
        this.sku = sku;
    }


    // 查询未消耗订单
    @Override
    public void run() {
        Purchase.PurchasesResult purchasesResult = BillingManager.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // 当前存在未消耗订单
        if (purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                // Null entries are skipped. The return on the first non-null purchase means at
                // most one purchase is reported and no detail query is made: two owned purchases
                // still produce a single onPurchaseRestored.
                if (purchase != null) {
                    BillingManager.payCallback.onPurchaseRestored(purchase);
                    String logMsg = "历史：" + "OriginalJson：" + purchase.getOriginalJson() + "&&sku:" + purchase.getSkus();
                    if (QGLog.isDebug) {
                    }
                    return;
                }
            }
        }

        // The detail query covers only this task's sku. The task itself is handed to
        // SkuDetailsListener.
        List<String> skuList = new ArrayList<String>();
        skuList.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // 查询商品详情
        BillingManager.billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsListener(this));
    }
}
