/*
 * Key handler that consumes the back key's down event by calling the fragment's onBackPressed; the
 * back key's up event and every other key return false and go to default handling.
 */
package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class PayKeyListener implements View.OnKeyListener {

    public final LoginFragment view;

    public PayKeyListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            view.onBackPressed();
            return true;
        }
        return false;
    }
}
