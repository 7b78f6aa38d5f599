/*
 * Login callback storing the service passed in; completing it runs no code, since onComplete is
 * empty.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskF extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskF(QuickGameSdkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
    }
}
