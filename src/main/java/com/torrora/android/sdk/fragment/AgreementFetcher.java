/*
 * Worker-thread job that asks the server for the agreement whose id is
 * AgreementFragment.agreementId. It passes that agreement's JSON to the fragment's messageHandler.
 */
package com.torrora.android.sdk.fragment;

import android.os.Message;

import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class AgreementFetcher implements Runnable {
    public final AgreementFragment fragment;

    public AgreementFetcher(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("agmId", AgreementFragment.agreementId);
            JSONObject serverAgreementMessage = ApiRequests.getServerAgreement(RequestBuilder.build(fragment.getActivity(), params));
            // When "result" is false the job ends quietly with no message, so the fragment never
            // gets content or a title.
            if (!serverAgreementMessage.getBoolean("result")) {
                return;
            }

            JSONObject agreement = serverAgreementMessage.getJSONObject("data").getJSONObject("agreement");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = agreement.toString();
            // handleMessage is called directly, so it runs on this worker thread instead of going
            // through the handler's queue.
            fragment.messageHandler.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            QGLog.LogException(e);
        }
    }
}
