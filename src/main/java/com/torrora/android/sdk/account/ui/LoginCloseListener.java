package com.torrora.android.sdk.account.ui;

import android.view.View;

public class LoginCloseListener implements View.OnClickListener {
    public final EmailCodeLoginFragment fragment;

    /**
     * Default constructor for the cancel click listener with the given fragment.
     * 
     * @param fragment The given fragment.
     */
	public LoginCloseListener(EmailCodeLoginFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * A simple click listener called when the cancel button is pressed to invoke the fragment
     * callback's cancel method.
     *
     * @param v The view that was clicked (the cancel button).
     */
	@Override
	public void onClick(View v) {
		// The callback must be set before this view can be clicked.
		EmailCodeLoginFragment.getCallback(fragment).onCancel();
	}
}
