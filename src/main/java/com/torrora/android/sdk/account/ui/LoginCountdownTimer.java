package com.torrora.android.sdk.account.ui;

import android.os.CountDownTimer;

import com.torrora.android.sdk.common.R;

public class LoginCountdownTimer extends CountDownTimer {
    public final EmailCodeLoginFragment fragment;

    /**
     * Constructor for the send code countdown timer with the given fragment and given countdown
     * information.
     *
     * @param fragment The given fragment.
     * @param millisInFuture Time in milliseconds to count down from.
     * @param countDownInterval Time in milliseconds to decrement count by in each tick.
     */
    public LoginCountdownTimer(EmailCodeLoginFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Set the send code view's text to the "resend" string, make it clickable again, and set the
     * button to its enabled background.
     */
    @Override
    public void onFinish() {
        EmailCodeLoginFragment.getSendCodeText(fragment).setText(fragment.getString(R.string.resend));
        EmailCodeLoginFragment.getSendCodeText(fragment).setClickable(true);
        EmailCodeLoginFragment.getSendCodeText(fragment).setBackgroundResource(R.drawable.button_enabled);
    }

    /**
     * Show the seconds left before a code can be sent again.
     *
     * @param millisUntilFinished The time left, in milliseconds.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 30999 ms shows "30s".
        EmailCodeLoginFragment.getSendCodeText(fragment).setText(millisUntilFinished / 1000L + "s");
    }
}
