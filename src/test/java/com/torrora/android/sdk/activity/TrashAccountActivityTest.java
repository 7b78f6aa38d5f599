/*
 * Covers two outcomes of the account-deletion screen. In the first, a registered player opens the
 * screen from the floating menu's fourth page and confirms, and the test waits for the success
 * fragment. It then checks the request the stub server received, the stub's stored account and the
 * cleared session. In the second, the stub account is removed first so the delete is refused. The
 * screen must then close while the session keeps the same player and no success fragment appears.
 */
package com.torrora.android.sdk.activity;

import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.TrashSuccessFragment;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.server.AccountEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrashAccountActivityTest {

    @Test
    public void deleteMarksTheAccountAndShowsTheSuccessScreen() {
        Activity game = ScreensRig.register("trash1").game;
        String uid = ScreensRig.uid();
        // The service is started by hand with the menu action, and the screen it asks for is read
        // back from the game activity's shadow.
        Robolectric.setupService(QuickGameSdkService.class).onStartCommand(new Intent("float_fourth_page"), 0, 1);
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        // Building from the captured intent gives the screen whatever extras the service put on
        // it.
        TrashAccountActivity activity = Robolectric.buildActivity(TrashAccountActivity.class, started).setup().get();

        // The screen shows the uid of the player registered above.
        assertEquals(uid, ((TextView) activity.findViewById(R.id.trashUid)).getText().toString());
        activity.findViewById(R.id.trashConfirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TrashSuccessFragment);

        // The request's tStatus field and the stub account's trash field are both checked, so the
        // test proves the delete left the client and reached the stored account.
        assertEquals("1", StubServer.last("/v1/auth/cUserTrash").get("tStatus"));
        assertEquals(1, AccountEndpoints.accountsByUid.get(uid).trash);
        // A successful delete ends the session.
        assertNull(UserSession.getInstance().getSession());
        activity.findViewById(R.id.trash_success_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedDeleteKeepsTheLoginAndClosesTheScreen() {
        ScreensRig.register("trash2");
        String uid = ScreensRig.uid();
        // With the account gone from the stub's map, the server refuses the delete; this screen is
        // built without an intent.
        AccountEndpoints.accountsByUid.remove(uid);
        TrashAccountActivity activity = Robolectric.buildActivity(TrashAccountActivity.class).setup().get();

        activity.findViewById(R.id.trashConfirm).performClick();
        // A refused delete closes the screen instead of showing the success fragment, so the wait
        // is on finishing.
        waitFor(activity::isFinishing);
        // The request still went out with the current uid.
        assertEquals(uid, StubServer.last("/v1/auth/cUserTrash").get("uid"));
        assertEquals(uid, UserSession.getInstance().getSession().getUserData().getUid());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TrashSuccessFragment);
    }
}
