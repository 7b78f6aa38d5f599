/*
 * Key listener set on the countdown dialog. Pressing back returns true, which leaves the dialog
 * open; every other key code returns false and gets default handling.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final CountdownDialogFragment dialog;

    public BackKeyListener(CountdownDialogFragment countdownDialogFragment) {
        this.dialog = countdownDialogFragment;
    }

    // Consumes the back key
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == KeyEvent.KEYCODE_BACK;
    }
}
