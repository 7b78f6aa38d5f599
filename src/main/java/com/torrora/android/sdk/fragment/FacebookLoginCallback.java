/*
 * Callback given to BindPrompt by the account dialog's click handler; it stores the dialog
 * fragment, but its completion handler is empty.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class FacebookLoginCallback extends LoginCallback {
    public final AccountDialogFragment fragment;

    @Override
    public void onComplete() {
    }

    public FacebookLoginCallback(AccountDialogFragment accountDialogFragment) {
        this.fragment = accountDialogFragment;
    }
}
