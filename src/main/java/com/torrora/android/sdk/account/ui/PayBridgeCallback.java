/*
 * Adapts LoginCallback results to the fragment's callback: success forwards account type, auth
 * username, token and user id but drops the account name, failure forwards its cause, and
 * cancellation is reported as a failure with the cause "cancel".
 */
package com.torrora.android.sdk.account.ui;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class PayBridgeCallback extends LoginCallback {

    public final LoginFragment view;

    public PayBridgeCallback(LoginFragment view) {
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
