/*
 * Dismisses the MessageDialogFragment on the first touch event of any kind delivered to the view
 * it is set on, and consumes that event.
 */
package com.torrora.android.sdk.ui.invite;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {
    public final MessageDialogFragment fragment;

    public OutsideTouchListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.dismiss();
        return true;
    }
}
