/*
 * Dialog button listener that cancels, through the given SslErrorHandler, the WebView load that
 * reported an SSL error.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class AgreementSslCancelListener implements DialogInterface.OnClickListener {
    public final AgreementWebViewClient client;
    public final SslErrorHandler handler;

    public AgreementSslCancelListener(AgreementWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
