package com.torrora.android.sdk.callback;

import com.torrora.android.sdk.googleplay.LoginCallback;

/** A LoginCallback that is also told when the user turns a prompt down. */
public abstract class SdkCallback extends LoginCallback {

    /**
     * Empty by default, so only subclasses that handle a rejection need to override it.
     */
    public void onReject() {
    }
}
