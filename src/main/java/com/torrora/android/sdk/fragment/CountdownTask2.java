package com.torrora.android.sdk.fragment;

import java.util.TimerTask;

/**
 * Timer tick; sends message 1 so the countdown runs on the handler thread.
 */
public class CountdownTask2 extends TimerTask {
    public final AccountDialogFragment owner;

    public CountdownTask2(AccountDialogFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.handler.sendEmptyMessage(1);
    }
}
