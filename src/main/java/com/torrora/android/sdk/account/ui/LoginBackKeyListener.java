package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class LoginBackKeyListener implements View.OnKeyListener {
    public final EmailCodeLoginFragment fragment;

    /**
     * Initialize the back key listener with the given fragment to invoke the fragment's cancel
     * callback when the back key is pressed.
     *
     * @param fragment The given fragment.
     */
    public LoginBackKeyListener(EmailCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the back key has been pressed, the fragment's cancel callback is called.
     *
     * @param v The view the key event was dispatched to.
     * @param keyCode The keycode that was pressed to trigger this listener.
     * @param event The key event associated with key that was pressed.
     * @return Whether the event was completely consumed by this listener.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key calls onCancel and consumes the event. Other keys
        // return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            EmailCodeLoginFragment.getCallback(fragment).onCancel();
            return true;
        }
        return false;
    }
}
