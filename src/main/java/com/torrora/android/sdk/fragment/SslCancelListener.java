/*
 * Dialog button callback that answers a pending SSL error by calling cancel on the stored handler.
 * The page with the certificate problem is then not loaded.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslCancelListener implements DialogInterface.OnClickListener {

    public final SslWebViewClient client;
    public final SslErrorHandler handler;

    public SslCancelListener(SslWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
