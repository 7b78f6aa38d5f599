package com.torrora.android.sdk.helper;

import android.app.Activity;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.googleplay.LoginCallback;
import com.torrora.android.sdk.service.UserSession;

/**
 * The account menu's real-name row: tells the player whether the signed-in account has passed the
 * real-name check (the login reply's checkRealName, kept in UserSession: "1" = passed).
 * The answer goes to the callback as a message.
 */
public class RealNameHelper {
    public LoginCallback callback;

    public void init(Activity activity, LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Every answer, even a passed check, goes out through onLoginFailed as a message; only "1"
     * counts as passed, and any other value or null counts as unchecked.
     */
    public void startLogin(Activity activity) {
        if (UserSession.getInstance().getSession() == null) {
            callback.onLoginFailed(activity.getString(R.string.notLoggedIn));
        } else if ("1".equals(UserSession.getInstance().checkRealName)) {
            callback.onLoginFailed(activity.getString(R.string.realNameChecked));
        } else {
            callback.onLoginFailed(activity.getString(R.string.realNameUnchecked));
        }
    }
}
