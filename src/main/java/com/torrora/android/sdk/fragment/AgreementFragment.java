/*
 * Shows an agreement page fetched from the server. onCreateView inflates the layout, keeps it in
 * rootView and starts a background fetch. The result goes through AgreementMessageHandler, which
 * stores the content and title, and then through TitleUpdater on the UI thread, which calls
 * bindViews and sets the title. The views are wired only after the content has arrived, so the
 * WebView loads the fetched HTML.
 */
package com.torrora.android.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;

/**
 * 协议页面.
 */
public class AgreementFragment extends TitleBarFragment {
    /**
     * This value is static, so every instance shares it. AgreementFetcher sends it as the "agmId"
     * parameter.
     */
    public static String agreementId = "1";

    public WebView webView;
    public TextView titleView;
    public Button agreeButton;
    public String content;
    public String agreementTitle;

    public View rootView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews is not called here; TitleUpdater calls it once the fetch has filled content.
        rootView = inflater.inflate(R.layout.agreement, null);
        loadAgreement();
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bindViews(View rootView) {
        agreeButton = (Button) rootView.findViewById(R.id.agreementButton);
        webView = (WebView) rootView.findViewById(R.id.agreementWebView);
        webView.setWebViewClient(new AgreementWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // Loads content as HTML with an empty base URL. Content must already be set, and the
        // fetch-first order ensures that.
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        titleView = (TextView) rootView.findViewById(R.id.agreementTitle);
        // The button's listener removes this fragment through the parent fragment manager.
        agreeButton.setOnClickListener(new AgreementClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The handler is created along with the fragment, so it binds to the Looper of the thread that
     * constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new AgreementMessageHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }

    public void loadAgreement() {
        // Each call starts a new thread, so every onCreateView sends another request.
        Thread t = new Thread(new AgreementFetcher(this));
        t.start();
    }

    /**
     * Static accessors that the handler and TitleUpdater use to read and write this fragment's
     * fields.
     */
    public static String getContent(AgreementFragment fragment) {
        return fragment.content;
    }

    public static View getRootView(AgreementFragment fragment) {
        return fragment.rootView;
    }

    public static String getTitle(AgreementFragment fragment) {
        return fragment.agreementTitle;
    }

    public static String setContent(AgreementFragment fragment, String content) {
        fragment.content = content;
        return content;
    }

    public static String setTitle(AgreementFragment fragment, String title) {
        fragment.agreementTitle = title;
        return title;
    }
}
