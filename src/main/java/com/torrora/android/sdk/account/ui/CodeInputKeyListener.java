/*
 * Turns a back-key press on the code page's root view into a cancel. The callback's onCancel runs,
 * any countdown stops, and the event is consumed.
 */
package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class CodeInputKeyListener implements View.OnKeyListener {

    public final CodeInputFragment fragment;

    public CodeInputKeyListener(CodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down half acts, so one back press fires onCancel once. Every other key, and
        // the key-up, returns false and goes on to the view.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
            CodeInputFragment.getListener(fragment).onCancel();
            if (CodeInputFragment.getCountDownTimer(fragment) != null) {
                CodeInputFragment.getCountDownTimer(fragment).cancel();
            }
            return true;
        }
        return false;
    }

}
