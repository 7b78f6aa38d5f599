package com.torrora.android.sdk.account.ui;

import android.view.View;

public class SendCodeClickListener implements View.OnClickListener {
    public final EmailCodeLoginFragment fragment;

    /**
     * Constructor for the send code click listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public SendCodeClickListener(EmailCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A simple click listener called when the send code view is pressed. If an input was given,
     * the fragment callback's onCodeSent method is invoked and the 60 second countdown starts.
     *
     * @param v The view that was clicked (the send code view).
     */
    @Override
    public void onClick(View v) {
        String emaill = EmailCodeLoginFragment.getEmailHelper(fragment).getAccount();
        // An empty input returns without sending a code or starting the countdown. A null input is
        // passed on.
        if ("".equals(emaill)) return;
        EmailCodeLoginFragment.getCallback(fragment).onCodeSent(emaill);
        EmailCodeLoginFragment.startCountdown(fragment, 60L);
    }
}
