package com.torrora.android.sdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the recharge page's links inside the activity's WebView, so Back walks its history.
 */
public class RechargeWebViewClient extends WebViewClient {

    public final OfficialRechargeActivity activity;

    public RechargeWebViewClient(OfficialRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true skips the default handling, so the link loads in this WebView and adds to
        // its history.
        activity.webView.loadUrl(url);
        return true;
    }
}
