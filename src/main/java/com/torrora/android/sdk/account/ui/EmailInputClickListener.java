/*
 * Handles a tap on the email page's background by calling the callback's onCancel. The fragment
 * itself is left untouched.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class EmailInputClickListener implements View.OnClickListener {

    public final EmailInputFragment fragment;

    public EmailInputClickListener(EmailInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EmailInputFragment.getListener(fragment).onCancel();
    }
}
