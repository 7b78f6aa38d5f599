/*
 * TimerTask that runs on the Timer's own thread and forwards each tick to the dialog's handler as
 * an empty message with what 1.
 */
package com.torrora.android.sdk.fragment;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final CountdownDialogFragment dialog;

    public CountdownTask(CountdownDialogFragment countdownDialogFragment) {
        this.dialog = countdownDialogFragment;
    }

    @Override
    public void run() {
        this.dialog.handler.sendEmptyMessage(1);
    }
}
