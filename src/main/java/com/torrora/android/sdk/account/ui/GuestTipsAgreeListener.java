/*
 * On a click, calls the guest-tips callback's onConfirm and does nothing else. GuestTipsFragment
 * attaches it to its cancelButton view.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class GuestTipsAgreeListener implements View.OnClickListener {

    public final GuestTipsFragment fragment;

    public GuestTipsAgreeListener(GuestTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GuestTipsFragment.getListener(fragment).onConfirm();
    }

}
