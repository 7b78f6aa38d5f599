/*
 * Dialog button callback that answers a pending SSL error by calling proceed on the stored
 * handler. The WebView then continues loading despite the certificate error.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslProceedListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;
    public final SslWebViewClient client;

    public SslProceedListener(SslWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
