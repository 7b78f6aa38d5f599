/*
 * Positive-button handler for the download confirmation dialog. It reaches DownloadFragment
 * through the stored ShowDialogClickListener and calls its confirmCallback.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final ShowDialogClickListener owner;

    public ConfirmDialogListener(ShowDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.confirmCallback.onConfirm();
    }
}
