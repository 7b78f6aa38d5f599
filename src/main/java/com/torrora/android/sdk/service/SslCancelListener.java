/*
 * Dialog button listener: a click cancels the SslErrorHandler it was built with, which makes the
 * WebView stop loading the page that failed certificate checks.
 */
package com.torrora.android.sdk.service;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslWebViewClient webViewClient;
    public final SslErrorHandler handler;

    public SslCancelListener(SslWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.cancel();
    }
}
