package com.torrora.android.sdk.account.ui;

import android.view.View;

/**
 * On click, starts the game helper's login with the fragment's getActivity().
 */
public class PlayGamesMenuClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public PlayGamesMenuClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() is read at each click, not kept, so the helper always gets the fragment's
        // current host.
        MainMenuFragment.getGameHelper(this.fragment).startLogin(this.fragment.getActivity());
    }
}
