/*
 * Checks that metadata set on HelpshiftManager reaches the conversation opened from the SDK
 * service. LoginRig sets up the game first. The service is then started with the
 * "float_thrid_page" action, and the test reads the latest AlertDialog, expecting the title
 * "Conversation" and the metadata in its message.
 */
package com.torrora.android.sdk.helpshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.service.QuickGameSdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftManagerTest {

    @Test
    public void supportPageOpensTheConversationWithTheMetadata() {
        new LoginRig();
        HashMap<String, Object> values = new HashMap<>();
        values.put("server", "S1");
        // Metadata is set before the service starts so the opened conversation can carry it; the
        // entry server=S1 is what the message check looks for.
        HelpshiftManager.getInstance().setMetadata(new String[]{"vip"}, values);

        // The intent action alone selects the page; create followed by startCommand runs the
        // service's start path as a system start would.
        Robolectric.buildService(QuickGameSdkService.class, new Intent("float_thrid_page")).create().startCommand(0, 1);
        LoginRig.idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Conversation", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("server=S1"));
    }
}
