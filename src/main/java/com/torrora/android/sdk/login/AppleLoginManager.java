/*
 * Wraps Sign in with Apple: init stores the callback, and login starts AppleSignIn and maps its
 * success or cancel onto that callback with open type "11".
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.apple.signin.AppleSignIn;
import com.torrora.android.sdk.googleplay.LoginCallback;

/**
 * Sign in with Apple (open type "11"): the callback gets
 * onLoginSuccess(user id, e-mail, identity token, "", "11") or a cancel.
 */
public class AppleLoginManager {
    public static final String OPEN_TYPE = "11";
    public LoginCallback callback;

    public void init(Activity activity, LoginCallback callback) {
        this.callback = callback;
    }

    public void login(Activity activity) {
        AppleSignIn.signIn(activity, new AppleSignIn.Callback() {
            @Override
            public void onSuccess(String userId, String email, String identityToken) {
                // The e-mail fills the second slot, and the fourth is left empty.
                callback.onLoginSuccess(userId, email, identityToken, "", OPEN_TYPE);
            }

            @Override
            public void onCancel() {
                callback.onLoginCancelled();
            }
        });
    }

    /**
     * Empty; the outcome reaches the callback only through the AppleSignIn callback set in login.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
