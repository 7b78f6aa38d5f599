/*
 * Confirm-button handler for the storage rationale dialog; it asks the system for
 * WRITE_EXTERNAL_STORAGE on the given activity under StoragePermissionUtil's shared request code.
 */
package com.torrora.android.sdk.permission;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class RequestPermissionListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RequestPermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches issue an identical request, so the answer reaches the activity's
        // onRequestPermissionsResult the same way whatever the rationale check returns.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, StoragePermissionUtil.requestCode);
            return;
        }
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, StoragePermissionUtil.requestCode);
    }
}
