/*
 * Click handler that calls onEmailCodeLogin on the fragment's callback for every tap, whichever
 * view was clicked.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class PayConfirmListener implements View.OnClickListener {

    public final LoginFragment view;

    public PayConfirmListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.getCallback(view).onEmailCodeLogin();
    }
}
