/*
 * Each tap on the attached view finishes the activity hosting the recovery success fragment.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final AccountRecoverSuccessFragment fragment;

    public BackClickListener(AccountRecoverSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
