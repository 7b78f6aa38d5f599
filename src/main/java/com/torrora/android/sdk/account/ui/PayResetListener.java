/*
 * On click, calls reset on the object the fragment exposes through getLineLogin; the tapped view
 * is not used.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class PayResetListener implements View.OnClickListener {

    public final LoginFragment view;

    public PayResetListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.getLineLogin(view).reset();
    }
}
