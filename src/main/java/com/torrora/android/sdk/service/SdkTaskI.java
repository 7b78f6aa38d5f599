/*
 * Login callback keeping the constructing service in a final field; onComplete performs no work
 * when invoked.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskI extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskI(QuickGameSdkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
    }
}
