package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.googleplay.LoginCallback;

/**
 * Account binding from the account dialog: opens the account menu, where the provider accounts
 * are bound, and reports onComplete.
 */
public class AccountBindManager {
    public LoginCallback callback;

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, HWLoginActivity.class);
            intent.setAction(HWLoginActivity.ACTION_LOGIN);
            intent.putExtra("autologin", false);
            intent.putExtra("page", HWLoginActivity.PAGE_ACCOUNT_MENU);
            activity.startActivity(intent);
        }
        // onComplete fires as soon as the menu is started, not when binding ends, and also when
        // activity is null; the callback must be set.
        callback.onComplete();
    }
}
