package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the phone helper's login with the fragment's getActivity().
 */
public class GoogleMenuClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public GoogleMenuClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The activity is read when the click happens, not when the listener is built, so it is
        // the current one.
        MainMenuFragment.getGuestUpgradePrompt(this.fragment).login(this.fragment.getActivity());
    }
}
