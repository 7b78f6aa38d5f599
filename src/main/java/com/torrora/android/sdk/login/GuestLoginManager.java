package com.torrora.android.sdk.login;

import android.app.Activity;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.googleplay.LoginCallback;

/**
 * Guest login: on the login screen's host it shows the guest tips (unless turned off) and then
 * logs in as a guest (LoginBinder.loginRandom); the result arrives as the LOGIN_RAND broadcast.
 */
public class GuestLoginManager {
    public void init(Activity activity, LoginCallback callback) {
    }

    /**
     * The activity must be an HWLoginActivity; any other activity throws ClassCastException.
     */
    public void login(Activity activity) {
        ((HWLoginActivity) activity).startGuestLogin();
    }
}
