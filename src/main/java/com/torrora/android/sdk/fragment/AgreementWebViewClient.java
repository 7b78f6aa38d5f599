package com.torrora.android.sdk.fragment;

import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client of the agreement page: links stay inside the view, and an SSL error is shown
 * and the page does not load past it.
 */
public class AgreementWebViewClient extends WebViewClient {
    public final AgreementFragment fragment;

    public AgreementWebViewClient(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("SSL Certificate Error");
            builder.setMessage("SSL Certificate error.");
            // The dialog has only a cancel button, so the page never continues past the error from
            // here.
            builder.setNegativeButton("cancel", new AgreementSslCancelListener(this, handler));
            builder.create().show();
        } catch (Exception ex) {
            // If the dialog cannot be built or shown, for example without an activity, the load is
            // cancelled rather than left waiting.
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps every navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }
}
