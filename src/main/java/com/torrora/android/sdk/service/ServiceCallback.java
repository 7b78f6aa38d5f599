/*
 * Runnable that, when run, reports its stored event code for the given service through
 * EventReporter with an empty string as the extra text.
 */
package com.torrora.android.sdk.service;

public class ServiceCallback implements Runnable {

    public final QuickGameSdkService service;
    public final int code;

    public ServiceCallback(QuickGameSdkService service, int code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public void run() {
        EventReporter.reportEvent(service, code, "");
    }
}
