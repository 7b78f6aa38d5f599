/*
 * Shares R.string.shareText as plain text through a system chooser on SdkConfig's activity, then
 * reports onComplete on the callback that setCallback stored.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.googleplay.LoginCallback;

/** Shares the game's text through the system share sheet, then reports onComplete. */
public class ShareManager {
    public LoginCallback callback;

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void start() {
        Activity activity = SdkConfig.getInstance().getActivity();
        if (activity != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.shareText));
            // A null title leaves the chooser's heading to the system default.
            activity.startActivity(Intent.createChooser(send, null));
        }
        // Runs even when no activity is set and nothing was shared, and it does not wait for the
        // player's pick.
        callback.onComplete();
    }
}
