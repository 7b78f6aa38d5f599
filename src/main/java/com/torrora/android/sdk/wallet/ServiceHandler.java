/*
 * Delivers the outcomes of the service's payment and verification steps on the handler's thread. A
 * message's what names the step and arg1 its outcome: 2 for failure and 3 for success. Each pair
 * is routed to the matching static callback on QuickGameAidlService with the message object as
 * text, and any other arg1 is ignored. A successful order also saves its order number and goods id
 * in preferences.
 */
package com.torrora.android.sdk.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torrora.android.sdk.wallet.QuickGameAidlService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with Handler's no-argument constructor, so it runs on the Looper of the thread that
 * creates it, and that thread must have one.
 */
public class ServiceHandler extends Handler {
    public final QuickGameAidlService service;

    public ServiceHandler(QuickGameAidlService payBackend) {
        this.service = payBackend;
    }

    @Override
    public void handleMessage(Message msg) {
        String tag = "message-->" + msg.obj;
        switch (msg.what) {
            case QuickGameAidlService.PAY_ORDER: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onGetOrderFailed(service, "get orderId failed.");
                        break;
                    }
                    case 3: {
                        // Success is reported before parsing. A reply without data or orderNo is
                        // still reported, and only the saving step is skipped.
                        QuickGameAidlService.onGetOrderSuccess(service, (String) msg.obj);

                        try {
                            JSONObject dataJson = (new JSONObject((String) msg.obj)).getJSONObject("data");
                            String orderNum = dataJson.getString("orderNo");
                            // Stored in the private quickOrder preferences: quickNum holds the
                            // server's order number, and sku the goods id of the order that
                            // QuickGameBinder.payOrder recorded as current.
                            QuickGameAidlService.orderPreferences = service.getApplicationContext().getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                            QuickGameAidlService.orderEditor = QuickGameAidlService.orderPreferences.edit();
                            QuickGameAidlService.orderEditor.putString("quickNum", orderNum);
                            QuickGameAidlService.orderEditor.putString("sku", service.currentOrder.getGoodsId());
                            // commit writes synchronously on this thread, and both values go in
                            // one edit.
                            QuickGameAidlService.orderEditor.commit();
                        } catch (JSONException e) {
                        }
                        break;
                    }
                }
                break;
            }
            case QuickGameAidlService.VERIFY_GOOGLE_PLAY: {
                switch (msg.arg1) {
                    case 2: {
                        // Failure messages need a non-null obj, because toString is called on it.
                        QuickGameAidlService.onVerifyCurrentOrderFailed(service, "verify current google play order failed. " + msg.obj.toString());
                        break;
                    }
                    case 3: {
                        QuickGameAidlService.onVerifyCurrentOrderSuccess(service, (String) msg.obj);
                        break;
                    }
                }
                break;
            }
            case QuickGameAidlService.VERIFY_GOOGLE_PLAY_ON_START: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onVerifyHistoryOrderFailed(service, "verify history google play order failed. " + msg.obj.toString());
                        break;
                    }
                    case 3: {
                        QuickGameAidlService.onVerifyHistoryOrderSuccess(service, (String) msg.obj);
                        break;
                    }
                }
                break;
            }
            case QuickGameAidlService.REPAY_ORDER: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onRepayOrderFailed(service, (String) msg.obj);
                        String error_data = "MSG_REPAY_ORDER error_data:" + msg.obj.toString();
                        break;
                    }
                    case 3: {
                        // An exception from the repay success callback is printed and does not
                        // escape handleMessage.
                        try {
                            QuickGameAidlService.onRepayOrderSuccess(service, (String) msg.obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
    }
}
