/*
 * Each tap on the attached view finishes the activity hosting the account recovery fragment.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class AccountRecoverBackListener implements View.OnClickListener {

    public final AccountRecoverFragment fragment;

    public AccountRecoverBackListener(AccountRecoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
