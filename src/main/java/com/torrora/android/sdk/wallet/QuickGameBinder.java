/*
 * Server-side implementation of the QuickGameService binder. Each remote call is forwarded to the
 * pay manager or callback list returned by QuickGameAidlService's static accessors for the wrapped
 * service.
 */
package com.torrora.android.sdk.wallet;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

public class QuickGameBinder extends QuickGameService.Stub {
    public final QuickGameAidlService service;
    public QuickGameBinder(QuickGameAidlService payService) {
        this.service = payService;
    }

    @Override
    public void payOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        // Recorded before the request so that the service's handler can read this order's goods id
        // when it saves the order number.
        service.currentOrder = orderInfo;
        QuickGameAidlService.getPayManager(service).payOrder(orderInfo, roleInfo);
    }

    @Override
    public void startPay(QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        QuickGameAidlService.getPayManager(service).repayOrder(orderInfo, roleInfo);
    }

    @Override
    public void reportPayOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo) {

    }

    @Override
    public void verifyCurrentOrder(String first, String second, String third) {
        QuickGameAidlService.getPayManager(service).verifyGooglePlay(first, second, third);
    }

    @Override
    public void verifyHistoryOrder(String first, String second, String third) {
        QuickGameAidlService.getPayManager(service).verifyGooglePlayOnStart(first, second, third);
    }

    @Override
    public void registerCallback(QuickGameServiceCallback callback) {
        // A client that sends a null binder arrives here as null, because asInterface maps null to
        // null; such calls are ignored.
        if (callback != null) {
            QuickGameAidlService.getCallbacks(service).register(callback);
        }
    }

    @Override
    public void unregisterCallback(QuickGameServiceCallback callback) {
        if (callback != null) {
            QuickGameAidlService.getCallbacks(service).unregister(callback);
        }
    }
}
