/*
 * Opens the login screen with auto login turned off so the player can pick another account. One
 * shared instance is used, and its activity and callback must be set before show is called.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.callback.SdkCallback;

/**
 * Asks the player to sign in with another account: opens the login screen without auto login.
 */
public class ActivityLoginPrompt {
    private static ActivityLoginPrompt instance;
    public Activity activity;
    public SdkCallback callback;

    public static ActivityLoginPrompt getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivityLoginPrompt();
        }
        // Each call replaces the stored activity, so show starts from whichever activity the
        // latest getInstance passed.
        instance.activity = activity;
        return instance;
    }

    public void setCallback(SdkCallback callback) {
        this.callback = callback;
    }

    public void show() {
        Intent intent = new Intent(activity, HWLoginActivity.class);
        intent.setAction(HWLoginActivity.ACTION_LOGIN);
        intent.putExtra("autologin", false);
        activity.startActivity(intent);
        // Reports onComplete as soon as the screen is started, not when the new login ends.
        callback.onComplete();
    }
}
