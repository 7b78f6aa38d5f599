/*
 * Creates payment orders and verifies Google Play and ONE store purchases with the server for the
 * signed-in user. Each public method queues a Runnable on service.execute that first requires a
 * session with user data, then calls one ApiRequests endpoint through RequestBuilder. A reply
 * counts as success only when it has result set to true; success sends the full reply text with
 * sendData, and anything else goes through dispatchResult to the private broadcastError. The
 * start-time Google Play check picks its action from BillingManager.autoReconnect.
 */
package com.torrora.android.sdk.service;

import android.os.Binder;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.onestore.iap.api.PurchaseData;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.BillingManager;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBinder extends Binder {
    /**
     * The service that runs the tasks and receives the outcomes; it is set once by the
     * constructor.
     */
    public QuickGameSdkService service;

    public PayBinder(QuickGameSdkService service) {
        this.service = service;
    }

    /**
     * Static accessor the anonymous Runnables use to reach the service of the enclosing binder.
     */
    public static QuickGameSdkService getService(PayBinder binder) {
        return binder.service;
    }

    public void verifyGooglePlayStart(final String purchaseData, final String signature, final String orderNum) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String actionType;
                // With no session or user data, this fails under the same verify action as a reply.
                if (UserSession.getInstance().getSession() == null ||
                        UserSession.getInstance().getSession().getUserData() == null) {
                    // autoReconnect chooses between ON_START and ON_NOT_PAYING. It is read anew at
                    // each branch rather than once, so each report uses the flag's value at that
                    // moment.
                    actionType = BillingManager.autoReconnect ? "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START" : "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING";
                    dispatchResult(PayBinder.this, actionType, null);
                    return;
                }

                String signatureText = "signature:" + signature;
                String purchaseDataText = "purchaseData" + purchaseData;
                String orderNumText = "orderNum" + orderNum;
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("signature", signature);
                    param.put("purchaseData", purchaseData);
                    param.put("orderNum", orderNum);
                    // signature, purchaseData and orderNum are sent unchanged; no uid is added
                    // here.
                    JSONObject result = ApiRequests.verifyGooglePlay(RequestBuilder.build(getService(PayBinder.this), param));

                    // A reply without a result key counts as failure instead of throwing; for
                    // example, {"error":{...}} alone goes to dispatchResult with its message.
                    boolean success = result.has("result") && result.getBoolean("result");
                    if (success) {
                        if (BillingManager.autoReconnect) {
                            // The whole reply text, not just its data, is the payload on success.
                            getService(PayBinder.this).sendData("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", result.toString());
                        } else {
                            getService(PayBinder.this).sendData("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING", result.toString());
                        }
                    } else {
                        if (BillingManager.autoReconnect) {
                            dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", result);
                        } else {
                            dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING", result);
                        }
                    }
                } catch (Exception e) {
                    // A request or parsing exception reports the default message under the action
                    // the flag selects.
                    if (BillingManager.autoReconnect) {
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", null);
                    } else {
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING", null);
                    }

                }

            }
        };
        service.execute(task);
    }

    /**
     * Creates a server order from orderInfo and roleInfo and reports under PAY_ORDER. On success
     * it also stores the server's order number back into orderInfo.
     */
    public void payOrder(final QGOrderInfo orderInfo, final QGRoleInfo roleInfo) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String type;
                // Without a session or user data, PAY_ORDER is reported with the default message
                // and no request is made.
                if (UserSession.getInstance().getSession() == null ||
                        UserSession.getInstance().getSession().getUserData() == null) {
                    type = "com.torrora.android.sdk.PAY_ORDER";
                    dispatchResult(PayBinder.this, type, null);
                    return;
                }
                try {
                    QGUserData userData = UserSession.getInstance().getSession().getUserData();
                    String uidText = "userData.getUid() = " + userData.getUid();
                    HashMap<String, Object> param = new HashMap<>();
                    // The parameters combine the uid, order fields and role fields. Null orderInfo
                    // or roleInfo throws inside the try and ends as a default-message PAY_ORDER
                    // error.
                    param.put("uid", userData.getUid());
                    param.put("payType", orderInfo.getPayType());
                    param.put("orderSubject", orderInfo.getOrderSubject());
                    param.put("productOrderNo", orderInfo.getProductOrderId());
                    param.put("extrasParams", orderInfo.getExtrasParams());
                    param.put("serverName", roleInfo.getServerName());
                    param.put("roleName", roleInfo.getRoleName());
                    param.put("roleLevel", roleInfo.getRoleLevel());
                    param.put("goodsId", orderInfo.getGoodsId());
                    param.put("callbackUrl", orderInfo.getCallbackURL());
                    JSONObject apiResult = ApiRequests.createOrder(RequestBuilder.build(getService(PayBinder.this), param));

                    String orderPayText = "orderPay=" + apiResult.toString();
                    boolean success = false;
                    if (apiResult.has("result")) {
                        String resultText = "" + apiResult.getBoolean("result");
                    }
                    // has is checked first, so a reply without result leaves success false instead
                    // of throwing.
                    if (apiResult.has("result") &&
                            apiResult.getBoolean("result")) {
                        success = true;
                        if (apiResult.has("data")) {
                            JSONObject simulatedParams = apiResult.getJSONObject("data");
                            if (simulatedParams.has("orderNo")) {
                                String orderNoText = "orderNo==" + simulatedParams.getString("orderNo");
                                // The caller's orderInfo object is modified: it receives
                                // data.orderNo. A successful reply without data or orderNo still
                                // counts as success and leaves orderInfo unchanged.
                                orderInfo.setQkOrderNo(simulatedParams.getString("orderNo"));
                            }
                        }
                    }
                    if (success) {
                        getService(PayBinder.this).sendData("com.torrora.android.sdk.PAY_ORDER", apiResult.toString());
                    } else {
                        // The failure path passes the whole reply so broadcastError can use its
                        // error.message and id.
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.PAY_ORDER", apiResult);
                    }
                } catch (Exception e) {
                    dispatchResult(PayBinder.this, "com.torrora.android.sdk.PAY_ORDER", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Verifies a ONE store purchase using its purchase id, package name and product id, and
     * reports under VERIFY_ONESTORE_ON_START.
     */
    public void verifyOneStoreStart(final PurchaseData purchaseData, final String signature) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String actionType;
                if (UserSession.getInstance().getSession() == null ||
                        UserSession.getInstance().getSession().getUserData() == null) {
                    // With no session or user data, the failure is reported under PAY_ORDER, not
                    // under the VERIFY_ONESTORE_ON_START action used for replies.
                    actionType = "com.torrora.android.sdk.PAY_ORDER";
                    dispatchResult(PayBinder.this, actionType, null);
                    return;
                }
                try {
                    final HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("purchaseId", purchaseData.getPurchaseId());
                    mapParam.put("packageName", purchaseData.getPackageName());
                    // The product id is sent under the key goodsId.
                    mapParam.put("goodsId", purchaseData.getProductId());
                    String mapParamText = "mapParam===" + mapParam.toString();
                    String purchaseDataText = "purchaseData == " + purchaseData.getPurchaseData();
                    JSONObject result = ApiRequests.verifyOnestore(RequestBuilder.build(getService(PayBinder.this), mapParam));
                    boolean success = result.has("result") && result.getBoolean("result");
                    if (success) {
                        getService(PayBinder.this).sendData("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", result.toString());
                    } else {
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", result);
                    }
                } catch (Exception e) {
                    dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Sends the same createOrder request as payOrder, built from orderInfo and roleInfo, and
     * reports every outcome under REPAY_ORDER instead.
     */
    public void repayOrder(final QGOrderInfo orderInfo, final QGRoleInfo roleInfo,
                           final Purchase purchase, final boolean isExit) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String type;
                if (UserSession.getInstance().getSession() == null ||
                        UserSession.getInstance().getSession().getUserData() == null) {
                    type = "com.torrora.android.sdk.REPAY_ORDER";
                    dispatchResult(PayBinder.this, type, null);
                    return;
                }
                try {
                    QGUserData userData = UserSession.getInstance().getSession().getUserData();
                    String uidText = "userData.getUid() = " + userData.getUid();
                    final HashMap<String, Object> param = new HashMap<>();
                    param.put("uid", userData.getUid());
                    param.put("payType", orderInfo.getPayType());
                    param.put("orderSubject", orderInfo.getOrderSubject());
                    param.put("productOrderNo", orderInfo.getProductOrderId());
                    param.put("extrasParams", orderInfo.getExtrasParams());
                    param.put("serverName", roleInfo.getServerName());
                    param.put("roleName", roleInfo.getRoleName());
                    param.put("roleLevel", roleInfo.getRoleLevel());
                    param.put("goodsId", orderInfo.getGoodsId());
                    param.put("callbackUrl", orderInfo.getCallbackURL());
                    JSONObject apiResult = ApiRequests.createOrder(RequestBuilder.build(getService(PayBinder.this), param));
                    String orderPayText = "orderPay=" + apiResult.toString();
                    boolean success = false;
                    if (apiResult.has("result")) {
                        String resultText = "" + apiResult.getBoolean("result");
                    }
                    if (apiResult.has("result") &&
                            apiResult.getBoolean("result")) {
                        success = true;
                        boolean debug = QGLog.isDebug;
                        if (apiResult.has("data")) {
                            JSONObject simulatedParams = apiResult.getJSONObject("data");
                            if (simulatedParams.has("orderNo")) {
                                String orderNoText = "orderNo==" + simulatedParams.getString("orderNo");
                                // As in payOrder, the server's orderNo is written into the
                                // caller's orderInfo only when data and orderNo are both present.
                                orderInfo.setQkOrderNo(simulatedParams.getString("orderNo"));
                            }
                        }
                    }
                    if (success) {
                        getService(PayBinder.this).sendData("com.torrora.android.sdk.REPAY_ORDER", apiResult.toString());
                    } else {
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.REPAY_ORDER", apiResult);
                    }
                } catch (Exception e) {
                    dispatchResult(PayBinder.this, "com.torrora.android.sdk.REPAY_ORDER", null);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Same request as verifyGooglePlayStart, but reports replies under VERIFY_GOOGLE_PLAY
     * regardless of autoReconnect.
     */
    public void verifyGooglePlay(final String purchaseData, final String signature, final String orderNum) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String actionType;
                if (UserSession.getInstance().getSession() == null ||
                        UserSession.getInstance().getSession().getUserData() == null) {
                    // A missing session or missing user data is reported under PAY_ORDER, while
                    // replies and exceptions use VERIFY_GOOGLE_PLAY.
                    actionType = "com.torrora.android.sdk.PAY_ORDER";
                    dispatchResult(PayBinder.this, actionType, null);
                    return;
                }

                String signatureText = "signature:" + signature;
                String purchaseDataText = "purchaseData" + purchaseData;
                String orderNumText = "orderNum" + orderNum;
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("signature", signature);
                    param.put("purchaseData", purchaseData);
                    param.put("orderNum", orderNum);
                    JSONObject result = ApiRequests.verifyGooglePlay(RequestBuilder.build(getService(PayBinder.this), param));
                    String returnText = "return:" + result;
                    // A reply counts as success only when result exists and is true; the full
                    // reply text is then sent.
                    boolean success = result.has("result") && result.getBoolean("result");
                    if (success) {
                        getService(PayBinder.this).sendData("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", result.toString());
                    } else {
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", result);
                    }
                } catch (Exception e) {
                    dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Same request as verifyOneStoreStart, reporting replies under VERIFY_ONESTORE; a missing
     * session is reported under PAY_ORDER.
     */
    public void verifyOneStore(final PurchaseData purchaseData, final String signature) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String actionType;
                if (UserSession.getInstance().getSession() == null ||
                        UserSession.getInstance().getSession().getUserData() == null) {
                    actionType = "com.torrora.android.sdk.PAY_ORDER";
                    dispatchResult(PayBinder.this, actionType, null);
                    return;
                }
                try {
                    final HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("purchaseId", purchaseData.getPurchaseId());
                    mapParam.put("packageName", purchaseData.getPackageName());
                    mapParam.put("goodsId", purchaseData.getProductId());
                    String mapParamText = "mapParam===" + mapParam.toString();
                    String purchaseDataText = "purchaseData == " + purchaseData.getPurchaseData();
                    JSONObject result = ApiRequests.verifyOnestore(RequestBuilder.build(getService(PayBinder.this), mapParam));
                    boolean success = result.has("result") && result.getBoolean("result");
                    if (success) {
                        getService(PayBinder.this).sendData("com.torrora.android.sdk.VERIFY_ONESTORE", result.toString());
                    } else {
                        dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_ONESTORE", result);
                    }
                } catch (Exception e) {
                    dispatchResult(PayBinder.this, "com.torrora.android.sdk.VERIFY_ONESTORE", null);
                }

            }
        };
        service.execute(task);
    }


    /**
     * Forwards to the private broadcastError so the queued tasks share one message-resolution
     * path.
     */
    public static void dispatchResult(final PayBinder binder, final String action, final JSONObject errorData) {
        binder.broadcastError(action, errorData);
    }

    /**
     * Resolves one message from an optional reply and passes it to sendError. Unlike the other
     * binders, it also reads error.id, which changes which replies keep the server text.
     */
    private void broadcastError(String action, JSONObject errorData) {
        String errorLog = "broadcastErrorMessage &&error:" + errorData;

        String errorMessage = null;
        if(errorData != null && errorData.has("error")){
            try{

                JSONObject error = errorData.getJSONObject("error");
                errorMessage = error.getString("message");
                // id must be present as well. For example, {"error":{"message":"x"}} with no id
                // throws here, so the default string replaces "x" even though message was read.
                String id = error.getString("id");
                String messageText = "errorData message" + errorMessage;
                String idText = "errorData id" + id;
            }catch (JSONException e){
                // Reached when error is not an object, or when message or id is missing.
                errorMessage = service.getString(R.string.defaultError);
            }
        }

        // Null data, a reply without error, or an empty message all fall back to
        // R.string.defaultError.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = service.getString(R.string.defaultError);
        }

        service.sendError(action, errorMessage);
    }
}
