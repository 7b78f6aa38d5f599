/*
 * Click listener that forwards any tap on its view to the stored MainMenuFragment's onBackPressed,
 * so the view acts as a back button.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public BackClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
