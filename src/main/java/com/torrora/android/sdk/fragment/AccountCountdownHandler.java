/*
 * Runs a per-second countdown for an AccountDialogFragment. Each message takes one second off the
 * owner's countdownSeconds, then either refreshes the confirm button's text or, at zero, stops the
 * timer and confirms with lastToken. The messages arrive on this handler's Looper thread, so it
 * can touch views.
 */
package com.torrora.android.sdk.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torrora.android.sdk.common.R;

import java.util.Timer;

public class AccountCountdownHandler extends Handler {
    public final AccountDialogFragment owner;

    public AccountCountdownHandler(AccountDialogFragment owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        // Starting from 3, the first two messages leave 2 and 1 and update the text. The third
        // reaches 0 and confirms.
        owner.countdownSeconds--;
        if (owner.countdownSeconds <= 0) {
            Timer timer = owner.timer;
            if (timer != null) {
                timer.cancel();
            }

            owner.timer = null;
            owner.confirmButton.setVisibility(View.GONE);
            if (owner.getDialog() != null) {
                owner.getDialog().setCancelable(false);
            }

            AccountDialogFragment.getListener(owner).onConfirm(owner.lastToken);
            return;
        }

        // The text changes only while the dialog is showing, but the count keeps dropping while it
        // is hidden.
        if (owner.getDialog() != null && owner.getDialog().isShowing()) {
            String timeoutHint = owner.getString(R.string.countdownPrefix) + " " + owner.countdownSeconds + "s";
            owner.confirmButton.setText(AccountDialogFragment.buildCountdownText(owner, timeoutHint, owner.countdownSeconds + "s"));
        }
    }
}
