/*
 * Login callback holding a reference to the given service, with an onComplete override that has an
 * empty body.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskE extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskE(QuickGameSdkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
    }
}
