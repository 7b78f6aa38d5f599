/*
 * Adapts LoginCallback results into calls on the callback that MainMenuFragment.getCallback
 * returns for the stored fragment, so success, failure and cancellation each produce exactly one
 * call there.
 */
package com.torrora.android.sdk.account.ui;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class FacebookMenuCallback extends LoginCallback {
    public final MainMenuFragment fragment;

    public FacebookMenuCallback(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess(String first, String second, String third, String fourth, String fifth) {
        // The second value is not forwarded; only the first, third, fourth and fifth values reach
        // onProviderLoginSuccess.
        MainMenuFragment.getCallback(this.fragment).onProviderLoginSuccess(first, third, fourth, fifth);
    }

    @Override
    public void onLoginFailed(String message) {
        MainMenuFragment.getCallback(this.fragment).onProviderLoginFailed(message);
    }

    @Override
    public void onLoginCancelled() {
        // Cancellation goes through the failure path with the fixed text "cancel", so the receiver
        // can tell it apart from a real failure only by that message.
        MainMenuFragment.getCallback(this.fragment).onProviderLoginFailed("cancel");
    }
}
