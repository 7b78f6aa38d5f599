/*
 * Walks StoragePermissionUtil's request flow on a plain activity, with Host recording onGranted
 * and onDenied calls as strings. checkStoragePermission first shows a rationale AlertDialog.
 * Accepting it requests the permission with code 9999, and the test then passes a denied result to
 * handlePermissionResult. Cancelling the rationale instead leads to onDenied.
 */
package com.torrora.android.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionUtilTest {

    /**
     * getHost returns the activity, so the util can request permissions and start activities on
     * it.
     */
    static class Host implements PermissionCallback<Activity> {
        final Activity activity;
        final List<String> calls = new ArrayList<>();

        Host(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDenied(int requestCode) {
            calls.add("denied " + requestCode);
        }

        @Override
        public void onGranted(int requestCode) {
            calls.add("granted " + requestCode);
        }

        @Override
        public Activity getHost() {
            return activity;
        }
    }

    @Test
    public void denyingTheRequestOpensTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";

        StoragePermissionUtil.checkStoragePermission(activity, host);
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click's follow-up work is posted, so the looper is idled before the
        // permission request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9999, shadowOf(activity).getLastRequestedPermission().requestCode);

        // the system answers "denied" for the request
        StoragePermissionUtil.handlePermissionResult(host, 9999, new String[]{storage},
                new int[]{PackageManager.PERMISSION_DENIED});

        // A denied result reports nothing to Host; instead an activity is started for result with
        // request code 1002.
        assertEquals(List.of(), host.calls);
        assertEquals(1002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cancellingTheRationaleReachesOnDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);

        StoragePermissionUtil.checkStoragePermission(activity, host);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The negative button yields onDenied with 9999, the same code the permission request
        // itself uses.
        assertTrue(host.calls.contains("denied 9999"));
    }
}
