/*
 * On a click, runs login on the helper this getter returns from the LoginFragment, passing the
 * host activity. The result arrives through that helper.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class MainEmailLoginListener implements View.OnClickListener {

    public final LoginFragment main;

    public MainEmailLoginListener(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        LoginFragment.getTwitterLogin(main).login(main.getActivity());
    }

}
