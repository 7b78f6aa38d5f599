package com.torrora.android.sdk.account.ui;

import android.os.CountDownTimer;

import com.torrora.android.sdk.common.R;

public class ResendCountdownTimer extends CountDownTimer {
    public final VerifyCodeFragment fragment;

    /**
     * Constructor for the resend countdown timer with the given fragment and given countdown
     * information.
     *
     * @param fragment The given fragment.
     * @param millisInFuture Time in milliseconds to count down from.
     * @param countDownInterval Time in milliseconds to decrement count by in each tick.
     */
    public ResendCountdownTimer(VerifyCodeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Set the resend view's text to the "resend" string, make the resend view clickable again,
     * and set the button to its enabled background.
     */
    @Override
    public void onFinish() {
        // On finish the resend view becomes clickable again, with the "resend" text and the
        // enabled background.
        VerifyCodeFragment.getResendView(fragment).setText(fragment.getString(R.string.resend));
        VerifyCodeFragment.getResendView(fragment).setClickable(true);
        VerifyCodeFragment.getResendView(fragment).setBackgroundResource(R.drawable.button_enabled);
    }

    /**
     * Show the seconds left before the code can be resent.
     *
     * @param millisUntilFinished The time left, in milliseconds.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms shows "59s" and a last tick under 1000 ms shows
        // "0s".
        VerifyCodeFragment.getResendView(fragment).setText(millisUntilFinished / 1000L + "s");
    }
}
