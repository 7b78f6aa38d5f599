/*
 * On click, starts the login object returned by getFacebookLogin, passing the activity the
 * fragment is currently attached to.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class PayRefreshListener implements View.OnClickListener {

    public final LoginFragment view;

    public PayRefreshListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.getFacebookLogin(view).login(view.getActivity());
    }
}
