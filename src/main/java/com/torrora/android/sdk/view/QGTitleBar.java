package com.torrora.android.sdk.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Title bar of the SDK screens; it shows the screen title.
 */
public class QGTitleBar extends TextView {
    public QGTitleBar(Context context) {
        super(context);
    }

    /**
     * Same as setText; a null title shows empty text.
     */
    public void setTitle(String title) {
        setText(title);
    }
}
