/*
 * Switches from the splash background to the game WebView: it hides the background, sets the
 * WebView up for script, DOM storage and autoplaying media, installs SchemeWebViewClient, and
 * loads the update URL built for the given account. It touches Views, so it has to run on the UI
 * thread.
 */
package app.rt.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.brinelia.gamecomb.sdk.RtActivity;

import com.torrora.android.sdk.utils.log.Logger;

public class WebViewLoader implements Runnable {
    public final RtActivity activity;
    public final String account;

    public WebViewLoader(RtActivity rtActivity, String account) {
        activity = rtActivity;
        this.account = account;
    }

    @Override
    public void run() {
        RtActivity.getBackgroundView(activity).setVisibility(View.GONE);
        RtActivity.getWebView(activity).setFocusable(true);
        RtActivity.getWebView(activity).setFocusableInTouchMode(true);
        // JavaScript must be on for the javascript: URLs JsEventEmitTask loads; media may start
        // without a user gesture, and HTTP content inside HTTPS pages is refused.
        RtActivity.getWebView(activity).getSettings().setSupportZoom(true);
        RtActivity.getWebView(activity).getSettings().setDomStorageEnabled(true);
        RtActivity.getWebView(activity).getSettings().setJavaScriptEnabled(true);
        RtActivity.getWebView(activity).getSettings().setPluginState(WebSettings.PluginState.ON);
        RtActivity.getWebView(activity).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        RtActivity.getWebView(activity).getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A transparent background (color 0) lets views behind the WebView show through until the
        // page paints.
        RtActivity.getWebView(activity).setBackgroundColor(0);
        RtActivity.getWebView(activity).setWebViewClient(new SchemeWebViewClient(this));
        RtActivity.getWebView(activity).setWebChromeClient(new WebChromeClient());
        String address = RtActivity.buildUpdateUrl(activity,
                RtActivity.getUpdateInfo(activity).getBaseUrl(), account);
        Logger.log("run: address:", address);
        RtActivity.getWebView(activity).loadUrl(address);
    }
}
