package com.torrora.android.sdk.account.ui;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final PhoneInputFragment fragment;

    /**
     * Constructor for the submit button click listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public SubmitClickListener(PhoneInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A simple click listener called when the submit button is pressed. If an input was given,
     * it is passed on to the fragment's listener.
     *
     * @param v The view that was clicked (the submit button).
     */
    @Override
    public void onClick(View v) {
        String inputPhone = PhoneInputFragment.getHelper(fragment).getAccount();
        // An empty input returns without notifying. A null input is passed on.
        if ("".equals(inputPhone)) return;
        PhoneInputFragment.getListener(fragment).onSubmit(inputPhone);
    }
}
