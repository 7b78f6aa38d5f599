/*
 * On a click, starts a provider login with the host activity, then shows the loading indicator.
 * The indicator appears as soon as start returns, whatever the login's outcome.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

import com.torrora.android.sdk.common.R;

public class MainRegisterListener implements View.OnClickListener {

    public final LoginFragment main;

    public MainRegisterListener(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
           LoginFragment.getGoogleLogin(main).start(main.getActivity());
            main.showLoading(main.getString(R.string.loading));
    }

}
