package com.torrora.android.sdk.account.ui;

import android.view.View;

public class ResendCodeListener implements View.OnClickListener {
    public final VerifyCodeFragment fragment;

    /**
     * Constructor for the resend code listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public ResendCodeListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A simple click listener called when the resend text view is pressed to invoke the fragment
     * callback's onCodeSent method and restart the 60 second countdown.
     *
     * @param v The view that was clicked (the resend text view).
     */
    @Override
    public void onClick(View v) {
        // startCountdown makes a new timer and overwrites the timer field.
        VerifyCodeFragment.getCallback(fragment).onCodeSent(VerifyCodeFragment.getCode(fragment));
        VerifyCodeFragment.startCountdown(fragment, 60L);
    }
}
