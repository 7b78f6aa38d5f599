/*
 * On a click, starts the login helper that this getter returns from the LoginFragment, passing the
 * host activity to it.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class MainGuestLoginListener implements View.OnClickListener {

    public final LoginFragment main;

    public MainGuestLoginListener(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        LoginFragment.getPhoneLogin(main).start(main.getActivity());
    }

}
