package com.torrora.android.sdk.account.ui;

import android.view.View;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;

public class LoginSubmitListener implements View.OnClickListener {
    public final EmailCodeLoginFragment fragment;

    /**
     * Constructor for the submit listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public LoginSubmitListener(EmailCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A simple click listener called when the submit button is pressed. If the agreement box is
     * checked and both inputs are filled in, the fragment callback's onConfirm method is invoked;
     * if the box is not checked, a message asking to accept the terms is shown.
     *
     * @param v The view that was clicked (the submit button).
     */
    @Override
    public void onClick(View v) {
        if (EmailCodeLoginFragment.getAgreeCheckBox(fragment).isChecked()) {
            String username = EmailCodeLoginFragment.getLoader(fragment).getUsername();
            String password = EmailCodeLoginFragment.getLoader(fragment).getPassword();
            // The email stays null on non-tablets.
            String email = null;
            if (SdkConfig.isTablet) {
                email = EmailCodeLoginFragment.getLoader(fragment).getEmail();
            }
            // "".equals treats null as filled in.
            boolean hasUsername = !"".equals(username);
            boolean hasPassword = !"".equals(password);
            if (hasPassword & hasUsername) {
                // The arguments go in the order password, username, email, matching the parameter
                // order of LoginCallback.onConfirm.
                EmailCodeLoginFragment.getCallback(fragment).onConfirm(password,
                        username,
                        email);
            }
        } else {
            // When the box is unchecked, the inputs are not read.
            EmailCodeLoginFragment.getLoader(fragment).showMessage(fragment.getString(R.string.agreeToTerms));
        }
    }
}
