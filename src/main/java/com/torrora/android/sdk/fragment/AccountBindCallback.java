/*
 * Callback that the account dialog's click handler gives to AccountBindManager; it stores the
 * dialog fragment and does nothing on completion.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class AccountBindCallback extends LoginCallback {
    public final AccountDialogFragment fragment;

    @Override
    public void onComplete() {
    }

    public AccountBindCallback(AccountDialogFragment accountDialogFragment) {
        this.fragment = accountDialogFragment;
    }
}
