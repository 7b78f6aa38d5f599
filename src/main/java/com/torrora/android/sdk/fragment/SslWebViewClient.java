/*
 * WebView client for WebFragment. It keeps link navigation inside the same WebView and leaves SSL
 * errors to the default handling.
 */
package com.torrora.android.sdk.fragment;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SslWebViewClient extends WebViewClient {

    public final WebFragment owner;

    public SslWebViewClient(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This runs on every finished page, redirects included. Each time, any non-null register
        // and login callbacks receive onReject.
        super.onPageFinished(view, url);

        if (owner.registerCallback != null) {
            owner.registerCallback.onReject();
        }

        if (owner.loginCallback != null) {
            owner.loginCallback.onReject();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load, so pages with certificate errors are not
        // shown.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL keeps navigation in this WebView instead of passing
        // it to another app.
        view.loadUrl(url);
        return true;
    }
}
