/*
 * Runs on each tick of the CountdownDialogFragment timer: lowers remainingSeconds by one until it
 * reaches -1, and on the tick after that dismisses the dialog instead; message contents are
 * ignored.
 */
package com.torrora.android.sdk.fragment;

import android.os.Handler;
import android.os.Message;

public class CountdownHandler extends Handler {
    public final CountdownDialogFragment dialog;

    public CountdownHandler(CountdownDialogFragment countdownDialogFragment) {
        this.dialog = countdownDialogFragment;
    }

    @Override
    public void handleMessage(Message message) {
        CountdownDialogFragment countdownDialogFragment = this.dialog;
        int i = countdownDialogFragment.remainingSeconds;
        if (i == -1) {
            countdownDialogFragment.dismiss();
        } else {
            countdownDialogFragment.remainingSeconds = i - 1;
        }
    }
}
