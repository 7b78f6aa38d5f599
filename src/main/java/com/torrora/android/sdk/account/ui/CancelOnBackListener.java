package com.torrora.android.sdk.account.ui;

import android.view.KeyEvent;
import android.view.View;

public class CancelOnBackListener implements View.OnKeyListener {
    public final VerifyCodeFragment fragment;

    /**
     * Initialize the back key listener with the given fragment to invoke the fragment's cancel
     * callback when the back key is pressed.
     *
     * @param fragment The given fragment.
     */
    public CancelOnBackListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the back key has been pressed, the fragment's cancel callback is called and its
     * countdown timer, if any, is cancelled.
     *
     * @param v The view the key event was dispatched to.
     * @param keyCode The keycode that was pressed to trigger this listener.
     * @param event The key event associated with key that was pressed.
     * @return Whether the event was completely consumed by this listener.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key triggers the action, so one press fires it once. Every
        // other event returns false and passes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            VerifyCodeFragment.getCallback(fragment).onCancel();
            // The timer is null until the first countdown has started.
            if (VerifyCodeFragment.getTimer(fragment) != null) {
                VerifyCodeFragment.getTimer(fragment).cancel();
            }
            return true;
        }
        return false;
    }
}
