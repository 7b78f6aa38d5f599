/*
 * Cancel-button handler for the storage rationale dialog that reports a denial to the stored
 * callback.
 */
package com.torrora.android.sdk.permission;

import android.content.DialogInterface;

public final class DenyPermissionListener implements DialogInterface.OnClickListener {
    public final PermissionCallback callback;

    public DenyPermissionListener(PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the shared request code rather than anything from the dialog, so callbacks get
        // the same code as for a denial coming back from the system.
        this.callback.onDenied(StoragePermissionUtil.requestCode);
    }
}
