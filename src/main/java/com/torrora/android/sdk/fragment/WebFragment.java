/*
 * Shows a web page or an HTML string in a WebView inside an HWLoginActivity. On attach it takes
 * the activity's register and login callbacks and accepts the one that matches the "tag" argument;
 * onStart then rejects whichever is left. While the page is shown, the back key steps through the
 * WebView's history. Every pause removes the fragment through the host activity.
 */
package com.torrora.android.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.common.R;

/**
 * 用于展示网页或HTML内容.
 */
public class WebFragment extends TitleBarFragment implements View.OnKeyListener {
    public String fragmentTag = "QGWebFragment";
    public WebView webView;

    /**
     * A callback field is set to null once the callback has been told, so a non-null value means
     * it is still pending.
     */
    public RegisterCallback registerCallback;
    public LoginCallback loginCallback;
    public int loginType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound immediately, so webView is ready before loadData can be used.
        View root = inflater.inflate(R.layout.web_fragment, null);
        bindViews(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bindViews(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.webView);
        // DOM storage is turned on so that loaded pages can use Web Storage.
        webView.setWebViewClient(new SslWebViewClient(this));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The key listener sits on the WebView itself, so it handles back navigation while the
        // WebView has focus.
        webView.setOnKeyListener(this);
    }

    /**
     * The pending callbacks (those not accepted in onAttach) are rejected on every start and then
     * cleared, so each one is told at most once and a second start calls nothing.
     */
    @Override
    public void onStart() {
        if (registerCallback != null) {
            registerCallback.onReject();
        }
        if (loginCallback != null) {
            loginCallback.onReject();
        }
        registerCallback = null;
        loginCallback = null;

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Needs an HWLoginActivity host. After the base pause, the fragment unregisters itself
        // from that host, and it does this on every pause.
        super.onPause();
        ((HWLoginActivity)getActivity()).removeWebFragment(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when there is history to return to. Otherwise false lets the
            // key reach the host.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires an HWLoginActivity host and a "tag" argument; a missing Bundle throws here. Tag
        // 11 accepts the register callback, 12 the login callback, and any other value accepts
        // neither. An accepted callback is cleared, so onStart does not reject it too.
        HWLoginActivity hwLoginActivity = (HWLoginActivity)activity;
        registerCallback = hwLoginActivity.getRegisterCallback();
        loginCallback = hwLoginActivity.getLoginCallback();
        loginType = getArguments().getInt("tag");
        if (loginType == 11) {
            registerCallback.onAccept();
            registerCallback = null;
        } else if (loginType == 12) {
            loginCallback.onAccept();
            loginCallback = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Text starting with "http", which includes "https", loads as a URL; anything else loads as
     * HTML with an empty base URL. webView must already be bound and content must not be null.
     */
    public void loadData(String content) {
        if (content.startsWith("http")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        }
    }

    /**
     * For a callback fetched in onAttach, the fragment calls onAccept there or onReject at the
     * next onStart, never both.
     */
    public interface RegisterCallback {
        void onAccept();
        void onReject();
    }

    public interface LoginCallback {
        void onAccept();
        void onReject();
    }
}
