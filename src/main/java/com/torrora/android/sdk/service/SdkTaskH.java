/*
 * Login callback bound to a service reference; its onComplete override is empty and has no effect.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskH extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskH(QuickGameSdkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
    }
}
