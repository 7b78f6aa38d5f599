/*
 * Swallows back-key down events on the guest-tips page by returning true and doing nothing else.
 * The key-up and all other keys return false.
 */
package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class GuestTipsKeyListener implements View.OnKeyListener {

    public final GuestTipsFragment fragment;

    public GuestTipsKeyListener(GuestTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK;
    }

}
