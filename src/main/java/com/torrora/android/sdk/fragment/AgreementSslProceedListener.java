/*
 * Dialog button listener that tells the given SslErrorHandler to proceed, so the WebView keeps
 * loading despite the reported SSL error.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class AgreementSslProceedListener implements DialogInterface.OnClickListener {
    public final AgreementWebViewClient client;
    public final SslErrorHandler handler;

    public AgreementSslProceedListener(AgreementWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
