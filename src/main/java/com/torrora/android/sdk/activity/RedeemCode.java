package com.torrora.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torrora.android.sdk.SdkConfig;

/**
 * Text page of the SDK; started with the extra "type" = "AGREEMENT" it shows the user agreement
 * kept in SdkConfig.agreement (HTML or plain text).
 */
public class RedeemCode extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Any other type, or an agreement that is still null, leaves the page blank.
        if ("AGREEMENT".equals(getIntent().getStringExtra("type")) && SdkConfig.agreement != null) {
            // The text is loaded as HTML with an empty base URL. Plain text therefore renders with
            // its line breaks collapsed into spaces.
            webView.loadDataWithBaseURL("", SdkConfig.agreement, "text/html", "utf-8", "");
        }
    }
}
