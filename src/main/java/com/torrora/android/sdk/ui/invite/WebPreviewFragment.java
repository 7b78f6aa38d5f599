/*
 * Previews content in either a WebView or an ImageView from one layout, chosen by useWebView when
 * onActivityCreated calls bindViews. loadUrl and getPreviewBitmap branch on the same flag, so it
 * must not change after the views are bound; otherwise they reach a view that was never looked up.
 */
package com.torrora.android.sdk.ui.invite;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.common.R;

public class WebPreviewFragment extends TitleBarFragment {
    public WebView webView;
    public ImageView imageView;

    public View rootView;
    /**
     * Set to false before onActivityCreated to pick the image view; it defaults to the web view.
     */
    public boolean useWebView = true;

    public static WebPreviewFragment newInstance() {
        Bundle bundle = new Bundle();
        WebPreviewFragment fragment = new WebPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.web_preview, container, false);
        return rootView;
    }

    @Override
    public void bindViews(View view) {
        if (useWebView) {
            initWebView(view);
        } else {
            initImageView(view);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initWebView(View view) {
        webView = view.findViewById(R.id.previewWebView);
        webView.setVisibility(View.VISIBLE);

        // Lets the page lay out at its own viewport width and open zoomed out to fit the screen.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

    }

    private void initImageView(View view) {
        imageView = view.findViewById(R.id.previewImageView);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews(rootView);

    }

    /**
     * Does nothing in image mode.
     */
    public void loadUrl(String url) {
        if (useWebView) {
            webView.loadUrl(url);
        }
    }


    /**
     * Web mode turns on the drawing cache and leaves it on; image mode requires the ImageView to
     * hold a BitmapDrawable, or the cast throws.
     */
    public Bitmap getPreviewBitmap() {
        if (useWebView) {
            webView.setDrawingCacheEnabled(true);
            return webView.getDrawingCache();
        } else {
            Drawable drawable = imageView.getDrawable();
            return ((BitmapDrawable)drawable).getBitmap();
        }
    }
}
