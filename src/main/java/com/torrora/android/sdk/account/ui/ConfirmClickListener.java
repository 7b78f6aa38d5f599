/*
 * Click listener that, on any tap, calls onExit on the callback that MainMenuFragment.getCallback
 * returns for the fragment it was built with.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public ConfirmClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainMenuFragment.getCallback(this.fragment).onExit();
    }
}
