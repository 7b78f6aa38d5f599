/*
 * Turns a back-key press on the email page into the callback's onCancel and consumes it. Other
 * keys are left to the view.
 */
package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class EmailInputKeyListener implements View.OnKeyListener {

    public final EmailInputFragment fragment;

    public EmailInputKeyListener(EmailInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Checking ACTION_DOWN keeps the matching key-up from firing onCancel a second time.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
            EmailInputFragment.getListener(fragment).onCancel();
            return true;
        }
        return false;
    }

}
