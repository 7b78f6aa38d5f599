package com.torrora.android.sdk.login;

import android.app.Activity;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.googleplay.LoginCallback;

/**
 * Guest login: on the login screen's host it shows the guest tips (unless turned off) and then
 * logs in as a guest (LoginBinder.loginRandom); the result arrives as the LOGIN_RAND broadcast.
 */
public class GuestLoginManager {
    public Activity activity;
    public LoginCallback callback;

    public void init(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void login(Activity activity) {
        if (activity instanceof HWLoginActivity) {
            ((HWLoginActivity) activity).startGuestLogin();
        } else if (callback != null) {
            callback.onLoginFailed("guest login needs the login screen");
        }
    }
}
