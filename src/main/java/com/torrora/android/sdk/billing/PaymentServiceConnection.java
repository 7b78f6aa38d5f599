/*
 * Links BillingManager to the payment service. On connect it stores the service binder, cast to
 * PayBinder, in the static BillingManager.paymentCallback. The restore and retry paths use that
 * field to start server verification, and a disconnect sets it back to null.
 */
package com.torrora.android.sdk.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torrora.android.sdk.service.PayBinder;

public class PaymentServiceConnection implements ServiceConnection {

    public final BillingManager service;

    public PaymentServiceConnection(BillingManager paymentService) {
        this.service = paymentService;
    }

    /**
     * 连接成功回调
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If the binder is of another type, the cast throws ClassCastException. That exception
            // is caught and printed, and paymentCallback keeps its previous value.
            BillingManager.paymentCallback = (PayBinder) service;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消连接回调
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingManager.paymentCallback = null;
    }

}
