package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the real-name helper's login with the fragment's getActivity().
 */
public class ThirdActionClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public ThirdActionClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainMenuFragment.getRealNameHelper(this.fragment).startLogin(this.fragment.getActivity());
    }
}
