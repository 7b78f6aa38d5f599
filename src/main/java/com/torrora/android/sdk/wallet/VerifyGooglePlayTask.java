/*
 * Verifies a purchase by passing its signature, purchase data and order number to
 * ApiRequests.verifyGooglePlay, reporting under the VERIFY_GOOGLE_PLAY action; apart from that
 * action it matches the on-start task. WalletBinder.verifyGooglePlay queues it on the service.
 * Only a true "result" reaches the service's notifySuccess, which carries the whole response as
 * text.
 */
package com.torrora.android.sdk.wallet;

import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyGooglePlayTask implements Runnable {
    public final WalletBinder walletBinder;
    public final String orderNum;
    public final String purchaseData;
    public final String signature;

    public VerifyGooglePlayTask(WalletBinder walletBinder, String signature, String purchaseData, String orderNum) {
        this.walletBinder = walletBinder;
        this.signature = signature;
        this.purchaseData = purchaseData;
        this.orderNum = orderNum;
    }

    public void run() {
        // Without a session holding user data nothing is sent, and the action fails with the
        // default text.
        if (!(UserSession.InstanceHolder.instance.getSession() == null || UserSession.InstanceHolder.instance.getSession().getUserData() == null)) {
            try {
                HashMap<String, Object> params = new HashMap();
                params.put("signature", this.signature);
                params.put("purchaseData", this.purchaseData);
                params.put("orderNum", this.orderNum);
                JSONObject resp = ApiRequests.verifyGooglePlay(RequestBuilder.build(WalletBinder.getService(this.walletBinder), params));
                if (resp.has("result") && resp.getBoolean("result")) {
                    WalletBinder.getService(this.walletBinder).notifySuccess("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", resp.toString());
                } else {
                    // The response is passed along so dispatchResult can show the server's
                    // error.message; an exception below passes null instead.
                    WalletBinder.dispatchResult(this.walletBinder, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", resp);
                }
            } catch (Exception e) {
                WalletBinder.dispatchResult(this.walletBinder, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", null);
            }
        } else {
            WalletBinder.dispatchResult(this.walletBinder, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", null);
        }
    }
}
