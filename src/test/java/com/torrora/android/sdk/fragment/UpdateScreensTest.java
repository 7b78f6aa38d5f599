/*
 * Drives the update flow. The stub server's init reply for the product is given update info, and a
 * LoginRig starts the game. The activity it launches with page "update" is then built from that
 * intent and inspected. The forced case checks that "later" is disabled and that confirming leads
 * through the store fragment to a store intent. The optional case downloads a file from the stub
 * server and waits for the speed label. tearDown removes the update info from the shared stub
 * product so later tests get a plain init reply.
 */
package com.torrora.android.sdk.fragment;

import static com.torrora.android.sdk.activity.LoginRig.idle;
import static com.torrora.android.sdk.activity.LoginRig.shown;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.common.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stub.server.AccountEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {

    /** The init reply carries this update info; the update screen is what the SDK then starts. */
    private HWLoginActivity updateScreen(boolean force, String url) throws Exception {
        // The update info must be in place before LoginRig is constructed, because the rig's init
        // request is the one whose reply carries it.
        AccountEndpoints.products.get("security-demo").put("updateInfo",
                new JSONObject().put("forceUpdate", force).put("updateUrl", url));
        LoginRig rig = new LoginRig();
        // The game activity does not show the update screen itself but starts HWLoginActivity. The
        // test takes that intent from the shadow and builds the screen from it, so the extras
        // reach the new activity.
        Intent started = shadowOf(rig.game).getNextStartedActivity();
        assertEquals("update", started.getStringExtra("page"));
        HWLoginActivity screen = Robolectric.buildActivity(HWLoginActivity.class, started).setup().get();
        // idle runs pending main-looper work so the update fragment is attached before shown() and
        // findViewById are used.
        idle();
        assertTrue(shown(screen) instanceof UpdateNormalFragment);
        // Both version labels are checked on every update screen, whichever case follows.
        assertEquals("Game version 1.0", ((TextView) screen.findViewById(R.id.game_version)).getText().toString());
        assertEquals("SDK version 2.0.4", ((TextView) screen.findViewById(R.id.sdk_version)).getText().toString());
        return screen;
    }

    @After
    public void tearDown() {
        AccountEndpoints.products.get("security-demo").remove("updateInfo");
    }

    @Test
    public void forcedStoreUpdateOpensTheStorePage() throws Exception {
        HWLoginActivity screen = updateScreen(true, "market://details?id=com.brinelia.gamecomb.sdk");
        // With forceUpdate true the "later" button is disabled, so the player cannot skip; the
        // optional test expects it enabled.
        assertFalse(screen.findViewById(R.id.update_later).isEnabled());

        screen.findViewById(R.id.update_confirm).performClick();
        idle();
        assertTrue(shown(screen) instanceof MarketUpdateFragment);
        screen.findViewById(R.id.marketUpdateConfirm).performClick();
        // The store intent is built from the running app's package name, not from the id in
        // updateUrl, and is pinned to the com.android.vending package.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void updateDownloadShowsItsSpeed() throws Exception {
        // The URL points at the local stub server on StubServer.PORT, so the download is served
        // inside the test.
        HWLoginActivity screen = updateScreen(false, "http://127.0.0.1:" + StubServer.PORT + "/update/game.apk");
        assertTrue(screen.findViewById(R.id.update_later).isEnabled());

        screen.findViewById(R.id.update_confirm).performClick();
        idle();
        DownloadFragment download = (DownloadFragment) shown(screen);
        screen.findViewById(R.id.downloadButton).performClick();
        // Pressing download first raises an AlertDialog, and its positive button must be clicked
        // before any bytes are fetched.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File file = new File(screen.getCacheDir(), "update.apk");
        // Both the fragment's byte counter and the cache file must reach 65536, so the data was
        // counted and also written to update.apk.
        waitFor(() -> download.downloadedBytes == 65536 && file.length() == 65536);
        // The speed text is checked only by its prefix and suffix, because the number itself
        // depends on timing.
        waitFor(() -> download.speedText.getText().toString().startsWith("Speed: ")
                && download.speedText.getText().toString().endsWith("KB/S"));
    }
}
