/*
 * Sends a repayment order for an existing order to the server and reports the outcome under the
 * REPAY_ORDER action. WalletBinder.repayOrder queues the task on the service, and run builds the
 * request from the signed-in user, the order and the role, then calls ApiRequests.createOrder. A
 * true "result" goes to the service's notifySuccess with the whole response; every other outcome
 * goes through WalletBinder.dispatchResult, which picks an error message.
 */
package com.torrora.android.sdk.wallet;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class RepayOrderTask implements Runnable {
    public final QGOrderInfo orderInfo;
    public final QGRoleInfo roleInfo;
    public final WalletBinder walletBinder;

    public RepayOrderTask(WalletBinder walletBinder, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        this.walletBinder = walletBinder;
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
    }

    public void run() {
        // With no session or no user data nothing is sent, and the action fails with the default
        // message because dispatchResult gets null.
        if (!(UserSession.InstanceHolder.instance.getSession() == null || UserSession.InstanceHolder.instance.getSession().getUserData() == null)) {
            try {
                QGUserData userData = UserSession.InstanceHolder.instance.getSession().getUserData();
                HashMap<String, Object> params = new HashMap();
                params.put("uid", userData.getUid());
                params.put("payType", this.orderInfo.getPayType());
                params.put("orderSubject", this.orderInfo.getOrderSubject());
                params.put("productOrderNo", this.orderInfo.getProductOrderId());
                params.put("extrasParams", this.orderInfo.getExtrasParams());
                params.put("serverName", this.roleInfo.getServerName());
                params.put("roleName", this.roleInfo.getRoleName());
                params.put("roleLevel", this.roleInfo.getRoleLevel());
                params.put("goodsId", this.orderInfo.getGoodsId());
                params.put("callbackUrl", this.orderInfo.getCallbackURL());
                JSONObject resp = ApiRequests.createOrder(RequestBuilder.build(WalletBinder.getService(this.walletBinder), params));
                // A missing or false "result" passes the response to dispatchResult so its
                // error.message can be shown; a non-boolean "result" makes getBoolean throw, which
                // lands in the catch block.
                if (resp.has("result") && resp.getBoolean("result")) {
                    if (resp.has("data")) {
                        JSONObject data = resp.getJSONObject("data");
                        if (data.has("orderNo")) {
                            // The server's order number is written into the caller's own
                            // QGOrderInfo, so every holder of that object sees it; without
                            // data.orderNo the old value stays.
                            this.orderInfo.setQkOrderNo(data.getString("orderNo"));
                        }
                    }
                    WalletBinder.getService(this.walletBinder).notifySuccess("com.torrora.android.sdk.REPAY_ORDER", resp.toString());
                } else {
                    WalletBinder.dispatchResult(this.walletBinder, "com.torrora.android.sdk.REPAY_ORDER", resp);
                }
            } catch (Exception e) {
                // Any exception, from the request or from reading the JSON, is reported as a
                // failure with no server message.
                WalletBinder.dispatchResult(this.walletBinder, "com.torrora.android.sdk.REPAY_ORDER", null);
            }
        } else {
            WalletBinder.dispatchResult(this.walletBinder, "com.torrora.android.sdk.REPAY_ORDER", null);
        }
    }
}
