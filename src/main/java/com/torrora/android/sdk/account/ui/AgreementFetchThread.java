package com.torrora.android.sdk.account.ui;

import android.content.Intent;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.activity.RedeemCode;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;

import org.json.JSONObject;

public class AgreementFetchThread extends Thread {
    public final EmailCodeLoginFragment fragment;

    /**
     * Constructor for the agreement fetch thread.
     *
     * @param fragment The given fragment.
     */
    public AgreementFetchThread(EmailCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests the agreement; on success stores it and opens the agreement screen. Errors are
     * ignored.
     */
    @Override
    public void run() {
        try {
            // This runs off the main thread. EmailCodeLoginFragment.service must have been set through
            // setService.
            JSONObject responseObj = ApiRequests.getAgreement(RequestBuilder.build(EmailCodeLoginFragment.service, null));
            // A false result opens nothing. Any exception, including missing JSON keys or a null
            // activity, is swallowed.
            if (responseObj.getBoolean("result")) {
                JSONObject data = responseObj.getJSONObject("data");
                // Storing the agreement makes later clicks open the screen without fetching again.
                SdkConfig.agreement = data.getString("agreement");
                Intent agreementIntent = new Intent(fragment.getActivity(), RedeemCode.class);
                agreementIntent.putExtra("type", "AGREEMENT");
                fragment.getActivity().startActivity(agreementIntent);
            }
        } catch (Exception ignore) {
        }
    }
}
