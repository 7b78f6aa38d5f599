/*
 * Drives the WRITE_EXTERNAL_STORAGE request through a rationale dialog. checkStoragePermission and
 * requestStoragePermission can show a non-cancelable dialog whose confirm button asks the system
 * for the permission and whose cancel button reports a denial. The system's answer must then be
 * fed to handlePermissionResult, which confirms and reports success on a single granted result,
 * and otherwise opens the app's settings page. The public static requestCode ties these steps and
 * PermissionHelper together, so changing it at runtime changes which results are accepted.
 */
package com.torrora.android.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torrora.android.sdk.common.R;

public abstract class StoragePermissionUtil {

    public static String tag = "FeaturePermissionUtil";
    /**
     * Read by both dialog listeners and by PermissionHelper, and mutable, so each request and each
     * result check uses whatever value it holds at that moment.
     */
    public static int requestCode = 9999;

    public static String getTag() {
        return tag;
    }

    public static int getRequestCode() {
        return requestCode;
    }

    /**
     * Reports success immediately below API 23 or when the permission is already granted.
     * Otherwise the callback fires later, from the dialog's cancel button or from
     * handlePermissionResult.
     */
    public static void checkStoragePermission(Activity activity, PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionCallback.onGranted(requestCode);
        } else if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            showRationaleDialog(activity, permissionCallback, activity.getString(R.string.storagePermissionMessage));
        } else {
            permissionCallback.onGranted(requestCode);
        }
    }

    /**
     * Unlike checkStoragePermission, an already granted permission is requested from the system
     * again instead of being reported directly. The outcome therefore arrives through
     * handlePermissionResult.
     */
    public static void requestStoragePermission(Activity activity, PermissionCallback permissionCallback) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            showRationaleDialog(activity, permissionCallback, activity.getString(R.string.storagePermissionMessage));
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
    }

    public static void showRationaleDialog(Activity activity, PermissionCallback permissionCallback, String message) {
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so
        // the user has to answer through the confirm or cancel button.
        new AlertDialog.Builder(activity, R.style.dialogTheme).setTitle(activity.getString(R.string.permissionTitle)).setCancelable(false).setMessage(message).setPositiveButton(R.string.confirm, new RequestPermissionListener(activity)).setNegativeButton(R.string.cancel, new DenyPermissionListener(permissionCallback)).create().show();
    }

    public static void handlePermissionResult(PermissionCallback permissionCallback, int code, String[] permissions, int[] grantResults) {
        // Results with other codes are left untouched for other handlers.
        if (code != requestCode) {
            return;
        }
        // Exactly one result is expected because the listeners request a single permission. An
        // empty array, delivered when the request is interrupted, takes the settings path below,
        // and so does a denial.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The confirmation dialog is shown and onGranted runs straight after, without waiting
            // for the user to press confirm.
            new AlertDialog.Builder(toActivity(permissionCallback.getHost()), R.style.dialogTheme).setMessage(toActivity(permissionCallback.getHost()).getString(R.string.permissionGrantedMessage)).setPositiveButton(R.string.confirm, null).show();
            permissionCallback.onGranted(requestCode);
            return;
        }
        // Denied: send the user to the app's system settings page
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI names this app, so the settings screen opens on its own details page.
        intent.setData(Uri.fromParts("package", toActivity(permissionCallback.getHost()).getPackageName(), null));
        // Started for a result with code 1002, and no PermissionCallback method is called on this
        // path. Whatever handles code 1002 has to check the permission again when the user
        // returns.
        toActivity(permissionCallback.getHost()).startActivityForResult(intent, 1002);
    }

    /**
     * Same mapping as PermissionHelper.toActivity. The host must resolve to an Activity for the
     * dialog and settings calls above to work.
     */
    public static Activity toActivity(Object host) {
        if (host == null) {
            return null;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        if (host instanceof Activity) {
            return (Activity) host;
        }
        return null;
    }
}
