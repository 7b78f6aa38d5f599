/*
 * Handles a click on the guest-tips confirmButton view. When finishOnConfirm is true it finishes
 * the host activity; otherwise it calls the callback's onDecline.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class GuestTipsCloseListener implements View.OnClickListener {

    public final GuestTipsFragment fragment;

    public GuestTipsCloseListener(GuestTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (GuestTipsFragment.isFinishOnConfirm(fragment)) {
            fragment.getActivity().finish();
        } else {
            GuestTipsFragment.getListener(fragment).onDecline();
        }
    }

}
