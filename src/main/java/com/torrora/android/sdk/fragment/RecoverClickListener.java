package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * Starts the background recover request when the button is clicked.
 */
public class RecoverClickListener implements View.OnClickListener {

    public final AccountRecoverFragment fragment;

    public RecoverClickListener(AccountRecoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startRecover();
    }
}
