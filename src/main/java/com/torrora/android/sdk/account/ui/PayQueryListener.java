/*
 * On click, reads the current text of the fragment's password input and hands it to the callback's
 * onSwitchAccount; an empty field arrives as an empty string.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class PayQueryListener implements View.OnClickListener {

    public final LoginFragment view;

    public PayQueryListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        String path = LoginFragment.getPasswordInput(view).getText().toString();
        LoginFragment.getCallback(view).onSwitchAccount(path);
    }
}
