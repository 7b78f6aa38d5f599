package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the phone helper's login with the fragment's getActivity().
 */
public class FirstActionClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public FirstActionClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainMenuFragment.getPhoneHelper(this.fragment).login(this.fragment.getActivity());
    }
}
