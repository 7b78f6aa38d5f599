/*
 * Calls onDismiss on the host activity for every key event on the dialog, down and up alike. The
 * host activity must implement VerifyDialogCallback, or the cast throws.
 */
package com.torrora.android.sdk.account.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class VerifyDialogKeyListener implements DialogInterface.OnKeyListener {

    public final VerifyDialogFragment fragment;

    public VerifyDialogKeyListener(VerifyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        ((VerifyDialogFragment.VerifyDialogCallback) fragment.getActivity()).onDismiss();
        // Returning false leaves the key unconsumed, so the dialog still handles it after the
        // callback runs.
        return false;
    }

}
