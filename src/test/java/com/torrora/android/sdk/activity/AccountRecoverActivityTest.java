/*
 * Tests the path from logging into a deleted account to recovering it. The account registered
 * through ScreensRig is flagged trash 1 in the stub's account table. A binder login then starts
 * AccountRecoverActivity and reports nothing to the game. Confirming sends cUserTrash with tStatus
 * "2" and clears the flag. The success button starts a new login without auto-login and closes the
 * activity.
 */
package com.torrora.android.sdk.activity;

import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.AccountRecoverSuccessFragment;
import com.torrora.android.sdk.service.LoginBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRecoverActivityTest {

    @Test
    public void loginToADeletedAccountOffersRecoveryThenLoginAgain() {
        LoginRig rig = ScreensRig.register("recover1");
        Activity game = rig.game;
        String uid = ScreensRig.uid();
        // The account is marked deleted directly in the stub's table, keyed by the uid registered
        // above.
        AccountEndpoints.accountsByUid.get(uid).trash = 1;
        LoginBinder login = ScreensRig.loginBinder();
        // The report count is kept to show that a deleted account's login reports nothing to the
        // game.
        int reported = rig.callback.states.size();

        login.loginWithAccount("recover1", "secret12");
        // Only AccountRecoverActivity ends the wait; another started activity would keep it
        // polling until timeout.
        waitFor(() -> {
            Intent next = shadowOf(game).peekNextStartedActivity();
            return next != null && AccountRecoverActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(reported, rig.callback.states.size());

        AccountRecoverActivity activity = Robolectric.buildActivity(AccountRecoverActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.account_recover_confirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountRecoverSuccessFragment);
        assertEquals("2", StubServer.last("/v1/auth/cUserTrash").get("tStatus"));
        assertEquals(0, AccountEndpoints.accountsByUid.get(uid).trash);

        activity.findViewById(R.id.recoverSuccessFirstButton).performClick();
        Intent relogin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torrora.android.sdk.ACTION_LOGIN", relogin.getAction());
        // The default is true, so this passes only if the intent really carries autologin false.
        assertFalse(relogin.getBooleanExtra("autologin", true));
        assertTrue(activity.isFinishing());
    }
}
