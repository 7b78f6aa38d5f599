/*
 * Creates a server-side payment order for the signed-in user and reports the outcome. run builds a
 * parameter map from the session's user data, the order and the role, and sends it through
 * RequestBuilder and ApiRequests.createOrder with the service from WalletBinder.getService. It
 * then inspects the JSON reply. A true result is reported through the service's notifySuccess
 * under the PAY_ORDER action string, and every other outcome goes through
 * WalletBinder.dispatchResult under the same action.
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

public class PayOrderTask implements Runnable {
    public final WalletBinder payManager;
    public final QGOrderInfo orderInfo;
    public final QGRoleInfo roleInfo;

    public PayOrderTask(final WalletBinder payManager, final QGOrderInfo orderInfo, final QGRoleInfo roleInfo) {
        this.payManager = payManager;
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
    }

    @Override
    public void run() {
        // Without a session or user data, no request is sent and a null result is dispatched.
        if (UserSession.InstanceHolder.instance.getSession() != null && UserSession.InstanceHolder.instance.getSession().getUserData() != null) {
            try {
                final QGUserData userInfo = UserSession.InstanceHolder.instance.getSession().getUserData();
                // The keys are the request's field names: productOrderNo is filled from
                // getProductOrderId, and callbackUrl from getCallbackURL.
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("uid", userInfo.getUid());
                hashMap.put("payType", this.orderInfo.getPayType());
                hashMap.put("orderSubject", this.orderInfo.getOrderSubject());
                hashMap.put("productOrderNo", this.orderInfo.getProductOrderId());
                hashMap.put("extrasParams", this.orderInfo.getExtrasParams());
                hashMap.put("serverName", this.roleInfo.getServerName());
                hashMap.put("roleName", this.roleInfo.getRoleName());
                hashMap.put("roleLevel", this.roleInfo.getRoleLevel());
                hashMap.put("goodsId", this.orderInfo.getGoodsId());
                hashMap.put("callbackUrl", this.orderInfo.getCallbackURL());
                final JSONObject order = ApiRequests.createOrder(RequestBuilder.build(WalletBinder.getService(this.payManager), hashMap));
                final String tag = WalletBinder.TAG;
                final StringBuilder sb = new StringBuilder();
                sb.append("orderPay=");
                sb.append(order.toString());
                // Both checks are needed. has guards against a missing key, and getBoolean sends a
                // reply whose result is present but false down the failure path, carrying the full
                // reply.
                if (order.has("result") && order.getBoolean("result")) {
                    if (order.has("data")) {
                        final JSONObject jsonObject = order.getJSONObject("data");
                        if (jsonObject.has("orderNo")) {
                            final String tag2 = WalletBinder.TAG;
                            final StringBuilder sb2 = new StringBuilder();
                            sb2.append("orderNo==");
                            sb2.append(jsonObject.getString("orderNo"));
                            // The server's order number is stored on the order object passed in. A
                            // success reply without data or orderNo still reports success, just
                            // without this value.
                            this.orderInfo.setQkOrderNo(jsonObject.getString("orderNo"));
                        }
                    }
                    WalletBinder.getService(this.payManager).notifySuccess("com.torrora.android.sdk.PAY_ORDER", order.toString());
                } else {
                    WalletBinder.dispatchResult(this.payManager, "com.torrora.android.sdk.PAY_ORDER", order);
                }
            } catch (Exception ex) {
                // Any exception is printed and dispatched as a null result. That includes a JSON
                // value of the wrong type, or a null reply reaching toString.
                ex.printStackTrace();
                WalletBinder.dispatchResult(this.payManager, "com.torrora.android.sdk.PAY_ORDER", null);
            }
        } else {
            WalletBinder.dispatchResult(this.payManager, "com.torrora.android.sdk.PAY_ORDER", null);
        }
    }
}
