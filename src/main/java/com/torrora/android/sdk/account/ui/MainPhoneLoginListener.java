/*
 * On a click, calls login on the helper this getter returns from the LoginFragment, passing the
 * host activity to it.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class MainPhoneLoginListener implements View.OnClickListener {

    public final LoginFragment main;

    public MainPhoneLoginListener(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        LoginFragment.getGuestLogin(main).login(main.getActivity());
    }

}
