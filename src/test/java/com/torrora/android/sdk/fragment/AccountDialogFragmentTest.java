/*
 * Checks the auto-login dialog on the login screen. With a saved player, opening the screen with
 * the autologin extra shows the dialog with the player's name and a countdown button. Tapping that
 * button before the countdown ends, with logoutEnabled set, clears the session, removes the dialog
 * and shows the login fragment. tearDown resets the static flag so later tests see it off.
 */
package com.torrora.android.sdk.fragment;

import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torrora.android.sdk.account.ui.LoginFragment;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.ScreensRig;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.service.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogFragmentTest {

    private HWLoginActivity autoLoginScreen(String name) {
        ScreensRig.register(name);
        // The autologin extra is what makes the screen show the dialog for the saved player.
        Intent intent = new Intent(HWLoginActivity.ACTION_LOGIN).putExtra("autologin", true);
        HWLoginActivity activity = Robolectric.buildActivity(HWLoginActivity.class, intent).setup().get();
        AccountDialogFragment dialog = (AccountDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("account_dialog");
        assertNotNull(dialog);
        assertEquals(name, dialog.nameView.getText().toString());
        // The label counts down, so any of the three values the pattern allows is accepted at the
        // moment of the check.
        assertTrue(dialog.confirmButton.getText().toString().matches("Enter [123]s"));
        return activity;
    }

    @After
    public void tearDown() {
        GameConfig.logoutEnabled = false;
    }

    @Test
    public void tapBeforeTheEndSwitchesAccountAndStartsTheFlaggedFlows() {
        HWLoginActivity activity = autoLoginScreen("dialog2");
        // Set between building the screen and the tap; tearDown puts it back.
        GameConfig.logoutEnabled = true;

        ((AccountDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("account_dialog")).confirmButton.performClick();
        waitFor(() -> com.torrora.android.sdk.activity.LoginRig.shown(activity) instanceof LoginFragment);
        // The tap ended the saved player's session instead of entering the game.
        assertNull(UserSession.getInstance().getSession());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("account_dialog") == null);
    }
}
