/*
 * Reports a cancel to the owner's listener when one is set, then dismisses the dialog.
 */
package com.torrora.android.sdk.fragment;

public class DismissRunnable implements Runnable {
    public final AccountDialogFragment owner;

    public DismissRunnable(AccountDialogFragment owner) {
        this.owner = owner;
    }

    public void run() {
        if (AccountDialogFragment.getListener(owner) != null) {
            AccountDialogFragment.getListener(owner).onCancel();
        }

        // Failures in dismiss are swallowed. The listener has already been told, because it is
        // called first.
        try {
            owner.dismiss();
        } catch (Exception e) {
        }

    }
}
