package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the task helper's login with the fragment's getActivity().
 */
public class SecondActionClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public SecondActionClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainMenuFragment.getTaskHelper(this.fragment).login(this.fragment.getActivity());
    }
}
