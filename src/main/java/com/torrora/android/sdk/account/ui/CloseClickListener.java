package com.torrora.android.sdk.account.ui;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final PhoneInputFragment fragment;

    /**
     * Constructor for the cancel click listener with the given fragment.
     * 
     * @param fragment The given fragment.
     */
	public CloseClickListener(PhoneInputFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * A simple click listener called when the cancel button is pressed to invoke the fragment
     * listener's cancel method.
     *
     * @param v The view that was clicked (the cancel button).
     */
	@Override
	public void onClick(View v) {
        // The listener must be set before this view can be clicked.
        PhoneInputFragment.getListener(fragment).onCancel();
	}
}
