package com.torrora.android.sdk.account.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final VerifyCodeFragment fragment;

    /**
     * Constructor for the cancel click listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public CancelClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A simple click listener called when the cancel button is pressed to invoke the fragment
     * callback's cancel method and cancel the countdown timer, if any.
     *
     * @param v The view that was clicked (the cancel button).
     */
    @Override
    public void onClick(View v) {
        // The callback must be set. The timer is null if no countdown was ever started.
        VerifyCodeFragment.getCallback(fragment).onCancel();
        if (VerifyCodeFragment.getTimer(fragment) != null) {
            VerifyCodeFragment.getTimer(fragment).cancel();
        }
    }
}
