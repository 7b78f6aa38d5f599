/*
 * Login callback that keeps the service it was built with; its onComplete override does nothing.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskD extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskD(QuickGameSdkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
    }
}
