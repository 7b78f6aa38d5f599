/*
 * Callback passed to ShareManager by the account dialog's click handler; its onComplete() does
 * nothing with the stored fragment.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class ShareCallback extends LoginCallback {
    public final AccountDialogFragment fragment;

    @Override
    public void onComplete() {
    }

    public ShareCallback(AccountDialogFragment accountDialogFragment) {
        this.fragment = accountDialogFragment;
    }
}
