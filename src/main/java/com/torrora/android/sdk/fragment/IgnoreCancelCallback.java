/*
 * SdkCallback tied to an AccountDialogFragment whose onReject does nothing. Its other methods keep
 * the SdkCallback behaviour.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.callback.SdkCallback;

public class IgnoreCancelCallback extends SdkCallback {
    public final AccountDialogFragment owner;

    public IgnoreCancelCallback(AccountDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReject() {
    }
}
