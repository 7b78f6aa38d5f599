package com.torrora.android.sdk.account.ui;

import android.view.View;

public class VerifySubmitListener implements View.OnClickListener {
    public final VerifyCodeFragment fragment;

    /**
     * Constructor for the verify submit listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public VerifySubmitListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A simple click listener called when the submit button is pressed to invoke the fragment
     * callback's confirm method if both inputs are filled in.
     *
     * @param v The view that was clicked (the submit button).
     */
    @Override
    public void onClick(View v) {
        String username = VerifyCodeFragment.getLoader(fragment).getAccount();
        String password = VerifyCodeFragment.getLoader(fragment).getPassword();
        // "".equals treats null as filled in, so only empty strings block the confirm.
        boolean hasUsername = !"".equals(username);
        boolean hasPassword = !"".equals(password);
        if (hasPassword & hasUsername) {
            // The arguments are passed in the order code, username, password.
            VerifyCodeFragment.getCallback(fragment).onConfirm(VerifyCodeFragment.getCode(fragment),
                    username,
                    password);
        }
    }
}
