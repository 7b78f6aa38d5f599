/*
 * Login callback carrying its service; the onComplete override is an empty method, so completion
 * does nothing.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskJ extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskJ(QuickGameSdkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
    }
}
