package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the task helper's login with the fragment's getActivity().
 */
public class FacebookMenuClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public FacebookMenuClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The activity is read at click time, so it is the one the fragment is attached to then.
        MainMenuFragment.getBindPrompt(this.fragment).login(this.fragment.getActivity());
    }
}
