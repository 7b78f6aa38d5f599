package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.googleplay.LoginCallback;

/**
 * LINE login (open type "10"). reset() drops the previous LINE login and signs in again; the
 * callback gets onLoginSuccess(user id, display name, access token, "", "10") or a cancel.
 */
public class LineLoginManager {
    public static final String OPEN_TYPE = "10";
    /**
     * Fixed at construction, so reset always signs in on this activity.
     */
    public final Activity activity;
    public LoginCallback callback;

    public LineLoginManager(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        LineLoginApi.logout();
        LineLoginApi.login(activity, ConfigReader.getValue(activity, "LINE_CHANNEL_ID"), new LineLoginApi.Callback() {
            @Override
            public void onSuccess(String userId, String displayName, String accessToken) {
                // The callback must be set before reset; there is no failure callback, only
                // success or cancel.
                callback.onLoginSuccess(userId, displayName, accessToken, "", OPEN_TYPE);
            }

            @Override
            public void onCancel() {
                callback.onLoginCancelled();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
