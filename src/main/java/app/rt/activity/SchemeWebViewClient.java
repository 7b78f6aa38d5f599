/*
 * WebViewClient for RtActivity's game page: it serves intercepted resources when the update
 * language is "en" or "zh_CN", turns navigations that use the activity's location scheme into
 * handleJsMessage calls, and marks the page loaded once it finishes. Both shouldOverrideUrlLoading
 * overloads parse URLs the same way, one taking a String and the other a WebResourceRequest.
 */
package app.rt.activity;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinelia.gamecomb.sdk.RtActivity;

import java.net.URI;

public class SchemeWebViewClient extends WebViewClient {
    public final WebViewLoader loader;

    public SchemeWebViewClient(WebViewLoader webViewLoader) {
        loader = webViewLoader;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // For any other language, or when interceptRequest returns null, the request falls through
        // to the default load.
        if (RtActivity.getUpdateInfo(loader.activity).getLanguage().equals("en")
                || RtActivity.getUpdateInfo(loader.activity).getLanguage().equals("zh_CN")) {
            WebResourceResponse response = RtActivity.interceptRequest(loader.activity, url);

            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // Dollar signs and spaces are removed so URI.create accepts the string; a URL that
            // still fails to parse throws and is only logged.
            String cleanUrl = url.replace("$", "");
            cleanUrl = cleanUrl.replace(" ", "");
            URI uri = URI.create(cleanUrl);
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme.equals(RtActivity.getLocationScheme(loader.activity))) {
                    RtActivity.instance.handleJsMessage(cleanUrl
                            .substring(RtActivity.getLocationScheme(loader.activity).length() + 3));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only URLs starting with the literal "location-scheme:" are consumed here; returning
        // false for every other URL lets the WebView load it.
        if (url.startsWith("location-scheme:")) {
            return true;
        }
        return false;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        try {
            String url = request.getUrl().toString();
            url = url.replace("$", "");
            url = url.replace(" ", "");
            URI uri = URI.create(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme.equals(RtActivity.getLocationScheme(loader.activity))) {
                    RtActivity.instance.handleJsMessage(url
                            .substring(RtActivity.getLocationScheme(loader.activity).length() + 3));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (request.getUrl().toString().startsWith("location-scheme:")) {
            return true;
        }
        return false;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        RtActivity.setPageLoaded(loader.activity, true);
    }
}
