/*
 * Timer task that sends message 1 to the owner's handler on each tick. This moves the countdown
 * step off the timer thread and onto the handler's thread.
 */
package com.torrora.android.sdk.fragment;

import java.util.TimerTask;

public class AccountCountdownTask extends TimerTask {
    public final AccountDialogFragment owner;

    public AccountCountdownTask(AccountDialogFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.handler.sendEmptyMessage(1);
    }
}
