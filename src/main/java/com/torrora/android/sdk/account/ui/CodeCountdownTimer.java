/*
 * Drives a CodeInputFragment's send-code button during a countdown. Each tick locks the button and
 * shows the seconds left, and the finish restores it.
 */
package com.torrora.android.sdk.account.ui;

import android.os.CountDownTimer;

import com.torrora.android.sdk.common.R;

public class CodeCountdownTimer extends CountDownTimer {

    public final CodeInputFragment fragment;

    public CodeCountdownTimer(CodeInputFragment fragment,
                              long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Undoes what startCountdown and onTick changed. CodeInputFragment.onStop repeats these
        // steps by hand after cancelling.
        CodeInputFragment.getSendCodeButton(fragment)
                .setText(fragment.getString(R.string.sendCode));
        CodeInputFragment.getSendCodeButton(fragment).setClickable(true);
        CodeInputFragment.getSendCodeButton(fragment)
                .setBackgroundResource(R.drawable.button_enabled);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CodeInputFragment.getSendCodeButton(fragment).setClickable(false);
        // Integer division truncates, so 59,400 ms left shows as "59s" and anything under 1,000 ms
        // would show as "0s".
        CodeInputFragment.getSendCodeButton(fragment).setText(millisUntilFinished / 1000L + "s");
    }

}
