package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final MainMenuFragment fragment;

    public BackKeyListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts only on the back key's down event (action 0, key code 4), so a single press
        // triggers onBackPressed once. All other keys are passed on unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onBackPressed();
            return true;
        } else {
            return false;
        }
    }
}
