package com.torrora.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

/**
 * Service that owns a WebView whose pages SslWebViewClient loads in place (never past a
 * certificate error).
 */
public class QGConnectionService extends Service {
    public WebView webView;

    public static WebView getWebView(QGConnectionService service) {
        return service.webView;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so a bind to this service gets no connection and it can only be
        // started.
        return null;
    }
}
