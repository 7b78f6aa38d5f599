package com.torrora.android.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.torrora.android.sdk.SdkConfig;

import java.util.Arrays;

/**
 * Facebook sign-in (open type "6") over the Facebook LoginManager: init()/start() register for
 * the result, start(Activity)/login(...)/show() sign in. The callback gets
 * onLoginSuccess(user id, "", access token, "", "6"), a failure or a cancel.
 */
public class BindPrompt {
    public static final String OPEN_TYPE = "6";

    public LoginCallback callback;

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void setListener(LoginCallback callback) {
        setCallback(callback);
    }

    public void init() {
        // The callback must be set before a result arrives; these relays call it without a null
        // check.
        LoginManager.getInstance().registerCallback(new LoginManager.Callback() {
            @Override
            public void onSuccess(String userId, String accessToken) {
                // No name or e-mail comes with this result, so both go as empty strings.
                callback.onLoginSuccess(userId, "", accessToken, "", OPEN_TYPE);
            }

            @Override
            public void onCancel() {
                callback.onLoginCancelled();
            }

            @Override
            public void onError(String message) {
                callback.onLoginFailed(message);
            }
        });
    }

    public void start() {
        init();
    }

    public void start(Activity activity) {
        login(activity);
    }

    public void login(Activity activity) {
        // init() runs on every login, so the relay is registered before the login request starts.
        init();
        // Asks only for the public profile and e-mail read permissions.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /** Asks for the Facebook account on the game's current activity. */
    public void show() {
        Activity current = SdkConfig.getInstance().getActivity();
        // Without a current activity nothing happens and the callback is never called.
        if (current != null) {
            login(current);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
