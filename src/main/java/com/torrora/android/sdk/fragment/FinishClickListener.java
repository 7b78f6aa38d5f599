/*
 * Click listener that finishes the activity hosting the account list, which closes the whole
 * screen and not only the fragment.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final AccountListFragment fragment;

    public FinishClickListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
