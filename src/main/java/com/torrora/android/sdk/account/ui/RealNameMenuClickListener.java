package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the real-name helper's login with the fragment's getActivity().
 */
public class RealNameMenuClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public RealNameMenuClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() is read at each click, not kept, so the helper always gets the fragment's
        // current host.
        MainMenuFragment.getRealNameHelper(this.fragment).startLogin(this.fragment.getActivity());
    }
}
