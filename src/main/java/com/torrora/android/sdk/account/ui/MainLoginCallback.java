/*
 * Relays provider login results to the callback held by LoginFragment. The token is not forwarded
 * on success. A cancelled login reaches onProviderLoginFailed with type "cancel", so the callback
 * tells it apart from other failures only by that string.
 */
package com.torrora.android.sdk.account.ui;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class MainLoginCallback extends LoginCallback {

    public final LoginFragment main;

    public MainLoginCallback(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onLoginSuccess(String uid, String token, String email, String name, String channelType) {
        LoginFragment.getCallback(main).onProviderLoginSuccess(uid, email, name, channelType);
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
