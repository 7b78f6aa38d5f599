/*
 * Receives permission outcomes by request code and supplies the Activity or Fragment host.
 */
package com.torrora.android.sdk.permission;

public interface PermissionCallback<T> {

    void onDenied(int requestCode);

    void onGranted(int requestCode);

    T getHost();
}
