/*
 * Passes provider login outcomes on to the LoginFragment's callback. On success the token is
 * dropped and the other four values go through. A failure keeps its type, and a cancel becomes a
 * failure named "cancel".
 */
package com.torrora.android.sdk.account.ui;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class MainLogoutCallback extends LoginCallback {

    public final LoginFragment main;

    public MainLogoutCallback(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onLoginSuccess(String userId, String token, String email, String profile, String type) {
        LoginFragment.getCallback(main).onProviderLoginSuccess(userId, email, profile, type);
    }

    @Override
    public void onLoginFailed(String type) {
        LoginFragment.getCallback(main).onProviderLoginFailed(type);
    }

    @Override
    public void onLoginCancelled() {
        LoginFragment.getCallback(main).onProviderLoginFailed("cancel");
    }

}
