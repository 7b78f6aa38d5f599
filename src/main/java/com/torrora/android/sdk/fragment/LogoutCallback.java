/*
 * Callback passed to LogoutManager from the account dialog's click handler; completion is ignored
 * and the fragment is only stored.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class LogoutCallback extends LoginCallback {
    public final AccountDialogFragment fragment;

    @Override
    public void onComplete() {
    }

    public LogoutCallback(AccountDialogFragment accountDialogFragment) {
        this.fragment = accountDialogFragment;
    }
}
