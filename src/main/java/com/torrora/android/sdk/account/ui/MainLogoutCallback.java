package com.torrora.android.sdk.account.ui;

import com.torrora.android.sdk.googleplay.LoginCallback;

/**
 * Same adapter as MainLoginCallback. Success is reported as a login, and a cancel as a failure
 * with type "cancel".
 */
public class MainLogoutCallback extends LoginCallback {

    public final LoginFragment main;

    public MainLogoutCallback(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onSuccess(String userId, String token, String email, String profile, String type) {
        LoginFragment.getCallback(main).onLoginSuccess(userId, email, profile, type);
    }

    @Override
    public void onFailed(String type) {
        LoginFragment.getCallback(main).onLoginFailed(type);
    }

    @Override
    public void onCancel() {
        LoginFragment.getCallback(main).onLoginFailed("cancel");
    }

}
