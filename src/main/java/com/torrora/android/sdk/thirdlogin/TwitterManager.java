/*
 * Wraps a TwitterAuthClient so that a Twitter sign-in reports to a LoginCallback. start looks up
 * the game's current activity from SdkConfig, and login authorizes on it. A success passes the
 * four Twitter values plus open type "9", and a failure is split into cancel or error by its
 * cancelled flag.
 */
package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.googleplay.LoginCallback;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter sign-in (open type "9"): the callback gets
 * onLoginSuccess(user id, user name, token, secret, "9"), a failure or a cancel.
 * start() signs in on the game's current activity.
 */
public class TwitterManager {
    public static final String OPEN_TYPE = "9";
    public LoginCallback callback;
    public final TwitterAuthClient client = new TwitterAuthClient();

    /**
     * Only the callback is kept and the activity argument is not stored, so a callback must be set
     * here or by setCallback before login can report.
     */
    public void init(Activity activity, LoginCallback callback) {
        this.callback = callback;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void start() {
        Activity current = SdkConfig.getInstance().getActivity();
        // Without a current activity nothing starts and the callback is never called.
        if (current != null) {
            login(current);
        }
    }

    public void login(Activity activity) {
        client.authorize(activity, new TwitterAuthClient.Callback() {
            @Override
            public void success(String userId, String userName, String token, String secret) {
                callback.onLoginSuccess(userId, userName, token, secret, OPEN_TYPE);
            }

            @Override
            public void failure(String message, boolean cancelled) {
                // A user cancel goes to onLoginCancelled rather than onLoginFailed, so callers can
                // tell it apart from an error message.
                if (cancelled) {
                    callback.onLoginCancelled();
                } else {
                    callback.onLoginFailed(message);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
