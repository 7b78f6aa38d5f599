/*
 * A WebView that pins its vertical scroll position. After each scroll change is passed on to
 * WebView, it scrolls back to the current horizontal offset with top 0; the three constructors
 * only pass through.
 */
package com.brinelia.gamecomb.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GameWebview extends WebView {
    public GameWebview(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Lock vertical scrolling
        scrollTo(left, 0);
    }
    public GameWebview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GameWebview(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
