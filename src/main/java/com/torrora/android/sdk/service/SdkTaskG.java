/*
 * Login callback that only remembers its service; when onComplete is called nothing happens
 * because the method is empty.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.googleplay.LoginCallback;

public class SdkTaskG extends LoginCallback {
    public final QuickGameSdkService service;

    public SdkTaskG(QuickGameSdkService service) {
        this.service = service;
        
    }
    @Override
    public void onComplete() {
    }
}
