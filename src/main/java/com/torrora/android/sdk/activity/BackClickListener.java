package com.torrora.android.sdk.activity;

import android.view.View;

/**
 * Back strip of the official recharge page: leaves the page.
 */
public class BackClickListener implements View.OnClickListener {

    public final OfficialRechargeActivity activity;

    public BackClickListener(OfficialRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This only finishes the activity; it does not step back through the WebView's history
        // first.
        activity.finish();
    }
}
