/*
 * Requests Android runtime permissions for a host that is an Activity or an AndroidX Fragment and
 * turns the outcome into PermissionCallback calls. requestMissingPermissions asks the system only
 * for the permissions not yet held, or reports success at once. The system's answer must then be
 * passed to onRequestPermissionsResult, which reports granted or denied. Below API 23 every
 * request counts as granted. The accepted request code comes from StoragePermissionUtil, and
 * results with any other code are ignored.
 */
package com.torrora.android.sdk.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static void requestPermissions(PermissionCallback permissionCallback, int requestCode, String... permissions) {
        requestMissingPermissions(permissionCallback, requestCode, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestMissingPermissions(PermissionCallback permissionCallback, int requestCode, String... permissions) {
        if (isRuntimePermissionSupported()) {
            // The host is resolved to an Activity, using a Fragment's getActivity(), only to check
            // current grants. The request itself is made on the host, so a Fragment receives the
            // answer in its own result callback.
            List<String> deniedPermissions = findDeniedPermissions(toActivity(permissionCallback.getHost()), permissions);
            if (deniedPermissions.size() > 0) {
                if (permissionCallback.getHost() instanceof Activity) {
                    ((Activity) permissionCallback.getHost()).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (permissionCallback.getHost() instanceof Fragment) {
                    ((Fragment) permissionCallback.getHost()).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else {
                    throw new IllegalArgumentException(permissionCallback.getHost().getClass().getName() + " is not supported!");
                }
            } else {
                // Nothing is missing, including when no permissions were passed, so no system
                // dialog appears and success is reported synchronously.
                permissionCallback.onGranted(requestCode);
            }
        } else {
            permissionCallback.onGranted(requestCode);
        }
    }

    public static void onRequestPermissionsResult(PermissionCallback permissionCallback, int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other code are dropped without a callback, so requestPermissions must be
        // given StoragePermissionUtil.requestCode (9999) for its outcome to arrive here.
        if (requestCode != StoragePermissionUtil.requestCode) {
            return;
        }
        ArrayList denied = new ArrayList();
        // Relies on permissions and grantResults being parallel arrays. A single refusal makes the
        // whole request count as denied: results {GRANTED, DENIED} call onDenied. An empty result
        // array, which the system delivers when a request is interrupted, falls through to
        // onGranted.
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[index]);
            }
        }
        if (denied.size() > 0) {
            permissionCallback.onDenied(requestCode);
        } else {
            permissionCallback.onGranted(requestCode);
        }
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        ArrayList denied = new ArrayList();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Null or unsupported hosts map to null, and a Fragment that is not attached also yields null
     * from getActivity().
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
