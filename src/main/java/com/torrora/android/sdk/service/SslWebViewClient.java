/*
 * WebView client for the connection service's web view that handles certificate failures and link
 * navigation. On an SSL error it builds an alert dialog from the context stored in SdkConfig,
 * picks a message from the primary error code, and adds a cancel button whose SslCancelListener
 * rejects the load. Link clicks are loaded into the service's own web view.
 */
package com.torrora.android.sdk.service;

import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrora.android.sdk.SdkConfig;

public class SslWebViewClient extends WebViewClient {

    public final QGConnectionService service;

    public SslWebViewClient(QGConnectionService service) {
        this.service = service;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            // The dialog needs the context held by SdkConfig; if building or showing it throws,
            // the catch below cancels the handler so the failed load still gets an answer.
            AlertDialog.Builder builder = new AlertDialog.Builder(SdkConfig.getInstance().getContext());
            String message = "SSL Certificate error.";
            // Only the primary error chooses the text; any code other than these four keeps the
            // generic message.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                default:
                    break;
            }

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setNegativeButton("cancel", new SslCancelListener(this, handler));
            builder.create().show();
        } catch (Exception ex) {
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            QGConnectionService.getWebView(service).loadUrl(url);
        }
        // Returning true tells the WebView this client handled the URL itself; a null URL is
        // dropped without loading anything.
        return true;
    }
}
