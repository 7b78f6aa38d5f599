/*
 * Behaves the same as PayBridgeCallback, adapting LoginCallback results to the fragment's
 * callback: success drops the account name and forwards the other four values, failure forwards
 * its cause, and cancellation becomes a failure with cause "cancel".
 */
package com.torrora.android.sdk.account.ui;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class PayBridgeFallbackCallback extends LoginCallback {

    public final LoginFragment view;

    public PayBridgeFallbackCallback(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onLoginSuccess(String accountType, String accountName, String authUsername, String authToken, String userId) {
        LoginFragment.getCallback(view).onProviderLoginSuccess(accountType, authUsername, authToken, userId);
    }

    @Override
    public void onLoginFailed(String cause) {
        LoginFragment.getCallback(view).onProviderLoginFailed(cause);
    }

    @Override
    public void onLoginCancelled() {
        LoginFragment.getCallback(view).onProviderLoginFailed("cancel");
    }
}
