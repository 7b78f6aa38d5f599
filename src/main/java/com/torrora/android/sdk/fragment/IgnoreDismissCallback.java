/*
 * SdkCallback tied to an AccountDialogFragment whose onReject is empty. Its other methods keep the
 * SdkCallback behaviour.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.callback.SdkCallback;

public class IgnoreDismissCallback extends SdkCallback {
    public final AccountDialogFragment owner;

    public IgnoreDismissCallback(AccountDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReject() {
    }
}
