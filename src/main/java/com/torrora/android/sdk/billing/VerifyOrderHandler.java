/*
 * Processes messages carrying the result of verifying an earlier purchase, and reacts only to what
 * 1003. An arg1 of 2 is a failure and is only logged. An arg1 of 3 carries a JSON reply, and its
 * data.message decides whether BillingManager.lastPurchase is consumed. Any other what or arg1
 * value is ignored.
 */
package com.torrora.android.sdk.billing;

import android.os.Handler;
import android.os.Message;

import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONObject;

import com.torrora.android.sdk.utils.log.Logger;

public final class VerifyOrderHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        int tasktype = msg.arg1;
        switch (msg.what) {
            // 历史订单验证结果
            case 1003:
                if (2 == tasktype) {
                    Logger.builder("验证历史订单失败").append(msg.obj.toString()).toString();
                    if (QGLog.isDebug) {
                    }
                } else if (3 == tasktype) {
                    Logger.builder("验证历史订单成功").append(msg.obj).toString();
                    if (QGLog.isDebug) {
                    }
                    try {
                        // msg.obj has to be a String shaped like {"data":{"message":...}}. A
                        // non-String obj, malformed JSON or a missing key throws. The catch only
                        // logs it, so nothing is consumed.
                        JSONObject myobject = new JSONObject((String) msg.obj);
                        JSONObject dataObject = myobject.getJSONObject("data");
                        String verifyRet = dataObject.getString("message");
                        // Uses contains, not equals, so any message that includes
                        // "AsyRequestSuccess" counts as success. The purchase consumed is
                        // whichever one the restore or retry pass stored last.
                        if (verifyRet.contains("AsyRequestSuccess")) {
                            BillingManager.consumePurchase(BillingManager.lastPurchase);
                        } else {
                            String msgStr = "验证历史订单失败" + "&& msg:" + msg.obj.toString();
                            if (QGLog.isDebug) {
                            }
                        }

                    } catch (Exception e) {
                        Logger.builder("verify history google play order Exception.").append(e.getMessage()).toString();
                        if (QGLog.isDebug) {

                        }
                    }
                }
                break;
        }
    }

}
