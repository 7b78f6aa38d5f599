/*
 * Callback given to TwitterManager by the account dialog's click handler; it keeps the dialog
 * fragment and ignores completion.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class TwitterLoginCallback extends LoginCallback {
    public final AccountDialogFragment fragment;

    @Override
    public void onComplete() {
    }

    public TwitterLoginCallback(AccountDialogFragment accountDialogFragment) {
        this.fragment = accountDialogFragment;
    }
}
