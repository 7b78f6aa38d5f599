/*
 * Logs out through QuickGameManager on the activity SdkConfig holds, then fires onLogoutSuccess
 * and onComplete on the stored callback, which setCallback must provide first.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.googleplay.LoginCallback;

/** Logs the player out (QuickGameManager.logout) and reports onLogoutSuccess and onComplete. */
public class LogoutManager {
    public LoginCallback callback;

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void start() {
        Activity activity = SdkConfig.getInstance().getActivity();
        if (activity != null) {
            QuickGameManager.getInstance().logout(activity);
        }
        // Both callbacks run even when no activity is set and the logout call is skipped.
        callback.onLogoutSuccess();
        callback.onComplete();
    }
}
