/*
 * Keeps the QuickGameSdkService passed at construction in a public field, the same pattern the
 * other binders here use.
 */
package com.torrora.android.sdk.service;

import android.os.Binder;

public class BaseBinder extends Binder {
    public QuickGameSdkService service;

    public BaseBinder(QuickGameSdkService service) {
        this.service = service;
    }
}
