package com.torrora.android.sdk.account.ui;

import android.view.View;

public class LineLoginClickListener implements View.OnClickListener {

    public final LoginFragment view;

    public LineLoginClickListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Calls reset on the Line login object held by the fragment.
        LoginFragment.getLineLogin(view).reset();
    }
}
