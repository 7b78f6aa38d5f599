/*
 * On a click, starts the login helper that this getter returns from the LoginFragment, passing the
 * host activity.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class MainBindListener implements View.OnClickListener {

    public final LoginFragment main;

    public MainBindListener(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.getFacebookLogin(main).start(main.getActivity());
    }

}
