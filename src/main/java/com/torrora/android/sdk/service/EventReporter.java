/*
 * Sends one event code and its argument string to the server through ApiRequests.getMessages,
 * running synchronously on the calling thread, and returns nothing to the caller.
 */
package com.torrora.android.sdk.service;

import android.content.Context;

import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class EventReporter {
    /**
     * func_code carries actionType and evtParams carries args unchanged. Every exception,
     * including a reply that has no result key, is caught here, so callers cannot tell success
     * from failure.
     */
    public static void reportEvent(final Context context, final int actionType, final String args) {
        try {
            String codeText = "dataDeliverEvent:Code=" + actionType;
            // 创建请求参数
            HashMap<String, Object> param = new HashMap<>();
            param.put("func_code", actionType);
            param.put("evtParams", args);

            // 发送请求
            JSONObject result = ApiRequests.getMessages(RequestBuilder.build(context, param));
            // Neither branch forwards the outcome anywhere; the server reply is read and then
            // discarded.
            if (result.getBoolean("result")) {
                boolean debug = QGLog.isDebug;
            } else {
                String failedText = "dataDeliverEvent failed:" + result.getString("error");
                boolean debug = QGLog.isDebug;
            }

        } catch (Exception e) {
            String exceptionText = "dataDeliverEvent exception!:" + e.getMessage();
        }

    }

}
