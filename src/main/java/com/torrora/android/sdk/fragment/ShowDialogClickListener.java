/*
 * Shows the download confirmation dialog.
 */
package com.torrora.android.sdk.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.torrora.android.sdk.common.R;

public class ShowDialogClickListener implements View.OnClickListener {

    public final DownloadFragment owner;

    public ShowDialogClickListener(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the first click and cached in owner.confirmDialog, so later
        // clicks show the same instance.
        if (owner.confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setTitle(R.string.download_dialog_title);
            // Confirm forwards to the owner's confirmCallback. Cancel has no listener, so it only
            // closes the dialog.
            builder.setPositiveButton(R.string.dialog_confirm, new ConfirmDialogListener(this));
            builder.setNegativeButton(R.string.dialog_cancel, null);

            owner.confirmDialog = builder.create();
        }
        owner.confirmDialog.show();
    }
}
