package com.torrora.android.sdk.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.torrora.android.sdk.bean.QGUserData;

public final class LaunchBillingFlowTask implements Runnable {

        public final String sku;
        public final QGUserData userData;
        public final Activity activity;

        public LaunchBillingFlowTask(String sku, QGUserData userData, Activity activity) {
            this.sku = sku;
            this.userData = userData;
            this.activity = activity;
        }

        @Override
        public void run() {
            // The sku has to be in skuDetailsMap already. That map is filled by
            // SkuDetailsListener, so the detail query started by QueryPurchaseTask must finish
            // first.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(BillingManager.skuDetailsMap.get(sku))
                    .setObfuscatedAccountId(userData.getUid())
                    .build();
            BillingManager.billingClient.launchBillingFlow(activity, flowParams);
        }
    }
