package com.brinelia.gamecomb.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that keeps its vertical scroll offset pinned at zero, so only horizontal scrolling takes
 * effect.
 */
public class GameWebview extends WebView {
    public GameWebview(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        // Lock vertical scrolling
        scrollTo(i, 0);
    }
    public GameWebview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GameWebview(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
