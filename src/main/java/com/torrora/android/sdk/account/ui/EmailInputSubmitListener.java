/*
 * Reads the account text from the fragment's LoginPanel and passes it to onSubmit. A tap is
 * ignored only when the text is the empty string, so a null value is still passed on.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class EmailInputSubmitListener implements View.OnClickListener {

    public final EmailInputFragment fragment;

    public EmailInputSubmitListener(EmailInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String email = EmailInputFragment.getHelper(fragment).getAccount();
        if ("".equals(email)) {
            return;
        }
        EmailInputFragment.getListener(fragment).onSubmit(email);
    }
}
