package com.torrora.android.sdk.account.ui;

import android.view.View;

public class LoginScreenCloseListener implements View.OnClickListener {

    public final LoginFragment view;

    public LoginScreenCloseListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Back behaves the same as the hardware Back key in LoginScreenKeyListener.
        view.onBackPressed();
    }
}
