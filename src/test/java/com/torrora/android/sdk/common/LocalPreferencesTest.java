/*
 * Checks that LocalPreferences keeps a file copy of its values and reads it back after the app's
 * shared preferences of the same name are cleared. Mounted external storage and the write
 * permission are set up first. A long multi-byte value checks that the file reader joins chunk
 * boundaries correctly.
 */
package com.torrora.android.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalPreferencesTest {

    @Test
    public void fileCopyOutlivesClearedPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        LocalPreferences first = new LocalPreferences(app, "login_info");
        first.beginEdit();
        first.putString("account", "bob");
        // three-byte characters, so some straddle the reader's 1024-byte chunks
        String nickname = new String(new char[1000]).replace('\0', '\u4e2d');
        // The value alone is 3000 UTF-8 bytes, so it spans three of the reader's 1024-byte chunks.
        first.putString("nickname", nickname);
        // Values put after beginEdit are written together by commitAll.
        first.commitAll();

        // app data cleared: only the mirrored file is left
        app.getSharedPreferences("login_info", 0).edit().clear().commit();

        // A new instance over the same name must rebuild both values from the file copy.
        LocalPreferences second = new LocalPreferences(app, "login_info");
        assertEquals("bob", second.getString("account", ""));
        assertEquals(nickname, second.getString("nickname", ""));
    }
}
