/*
 * Each tap on the attached view finishes the activity that hosts the account recovery fragment.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class AccountRecoverCloseListener implements View.OnClickListener {

    public final AccountRecoverFragment fragment;

    public AccountRecoverCloseListener(AccountRecoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
