/*
 * Parses the fetched agreement JSON string into the fragment's content and title. It then hands a
 * TitleUpdater to runOnUiThread, which binds the views and shows the title.
 */
package com.torrora.android.sdk.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementMessageHandler extends Handler {
    public final AgreementFragment fragment;

    public AgreementMessageHandler(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        try {
            JSONObject jsonObjectData = new JSONObject(msg.obj.toString());
            // A missing "content" key throws before the title is read, but the UI update below
            // still runs.
            AgreementFragment.setContent(fragment, jsonObjectData.getString("content"));
            AgreementFragment.setTitle(fragment,jsonObjectData.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fragment.getActivity().runOnUiThread(new TitleUpdater(this));
    }
}
