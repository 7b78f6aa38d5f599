/*
 * Runs off the UI thread. It sends a recovery request for the signed-in user's uid. If the JSON
 * reply reports success, the recovery fragment swaps to the success screen; otherwise the host
 * activity finishes.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class TrashRecoverTask implements Runnable {

    public final AccountRecoverFragment fragment;

    public TrashRecoverTask(AccountRecoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        try {

            // Send the recover request for the current user
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("uid", UserSession.InstanceHolder.instance.getSession().getUserData().getUid());
            // The request carries the session uid and a fixed tStatus of 2.
            params.put("tStatus", 2);

            // If "result" is missing or not a boolean, getBoolean throws, and the catch below
            // handles it.
            JSONObject trashResult = ApiRequests.checkUserTrash(RequestBuilder.buildParams(fragment.getActivity(), params));

            // Recovered: switch to the success fragment
            if (trashResult.getBoolean("result")) {
                AccountRecoverSuccessFragment nextFragment = new AccountRecoverSuccessFragment();
                fragment.switchTo(nextFragment);

            } else {

                // Otherwise close the activity
                fragment.getActivity().finish();
            }

        } catch (Exception e) {
            // On failure the error is printed and logged, and the recovery screen stays as it was.
            e.printStackTrace();
            QGLog.LogException(e);
        }
    }
}
