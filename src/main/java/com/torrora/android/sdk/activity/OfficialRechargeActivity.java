/*
 * Shows the recharge web page whose URL is held in GameConfig.officialRechargeUrl. onCreate
 * inflates the layout and binds the views through initViews. It then sets up the WebView: a
 * RechargeWebViewClient tied to this activity, JavaScript, file access and a wide viewport. Only
 * after that does it load the URL, so initViews has to run before webView is touched. The back key
 * steps back through the WebView history and closes the activity only when there is no page left
 * to go back to.
 */
package com.torrora.android.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.common.R;

import com.torrora.android.sdk.utils.log.Logger;

public class OfficialRechargeActivity extends FragmentActivity  {

    public WebView webView;
    public FrameLayout backLayout;

    public String tag = "OfficialRechargeActivity";

    public static String getTag(OfficialRechargeActivity activity) {
        return activity.tag;
    }

    /**
     * backLayout stays null until initViews runs inside onCreate, so any use of it before then
     * fails.
     */
    public OfficialRechargeActivity(){
        backLayout = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_official_recharge);

        initViews();

        String url = GameConfig.officialRechargeUrl;
        Logger.debug("URL=", url);
        webView.setWebViewClient(new RechargeWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the WebView handled the press. After finish() the method falls
        // through and returns false, as it does for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            finish();
        }

        return false;
    }

    public void initViews() {
        webView = (WebView)findViewById(R.id.web_view);
        backLayout = (FrameLayout)findViewById(R.id.back_layout);
        // The click listener is handed this activity so it can act on it.
        backLayout.setOnClickListener(new BackClickListener(this));
    }


}
