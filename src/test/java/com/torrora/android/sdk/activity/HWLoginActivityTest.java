/*
 * Tests the login screen's flows: provider buttons and back, register then login with good, wrong
 * and empty input, migration codes, guest tips that can be turned off, and the automatic login of
 * a saved account. Each test builds a fresh LoginRig, which clears the session, the saved login
 * and the "information" preferences and sets hasSwitchAccount false. Other GameConfig and
 * SdkConfig flags are static and keep their values between tests, so
 * lineButtonSignsInWhenAllOptionsAreShown puts its flags back in finally. The login report counts
 * in rig.callback.states tell the steps of a test apart.
 */
package com.torrora.android.sdk.activity;

import static com.torrora.android.sdk.activity.LoginRig.click;
import static com.torrora.android.sdk.activity.LoginRig.tap;
import static com.torrora.android.sdk.activity.LoginRig.type;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static com.torrora.android.sdk.activity.LoginRig.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.account.ui.GuestTipsFragment;
import com.torrora.android.sdk.account.ui.LoginFragment;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.AccountDialogFragment;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.service.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HWLoginActivityTest {

    private LoginRig rig;

    @Before
    public void setUp() {
        rig = new LoginRig();
    }

    @Test
    public void loginShowsTheProvidersOfTheConfigAndBackCancels() {
        HWLoginActivity screen = rig.openLogin();

        assertTrue(LoginRig.shown(screen) instanceof LoginFragment);
        // Which buttons show follows the config init fetched for security-demo: the fourth and
        // second are shown and the first is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fourthImageButton).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.secondImageButton).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.firstImageButton).getVisibility());

        // A click on contentFrame acts as back: the screen closes and state 0 is reported, with no
        // login.
        click(screen, R.id.contentFrame);

        assertTrue(screen.isFinishing());
        waitFor(() -> !rig.callback.states.isEmpty());
        assertEquals(Integer.valueOf(0), rig.callback.states.get(0));
    }

    @Test
    public void lineButtonSignsInWhenAllOptionsAreShown() {
        // The eighth button shows only when both flags are set; they are static, hence the reset
        // in finally.
        SdkConfig.showAllOptions = true;
        GameConfig.hasLineLogin = true;
        try {
            HWLoginActivity screen = rig.openLogin();
            click(screen, R.id.eighthImageButton);
            // The test expects this sign-in to end with the loginCancelled toast.
            waitForToast(screen.getString(R.string.loginCancelled));
        } finally {
            SdkConfig.showAllOptions = false;
            GameConfig.hasLineLogin = false;
        }
    }

    @Test
    public void registerLogoutLoginWithWrongPasswordAndEmptyField() {
        HWLoginActivity screen = rig.openLogin();
        type(screen, R.id.usernameInput, "player01");
        type(screen, R.id.passwordInput, "secret1");
        // registerLabel creates the account from the typed name and password and logs it in,
        // reported as state 1.
        click(screen, R.id.registerLabel);
        waitFor(screen::isFinishing);
        assertEquals(Integer.valueOf(1), rig.callback.states.get(0));
        assertEquals("player01", rig.callback.users.get(0).getUserName());

        QuickGameManager.getInstance().logout(rig.game);
        screen = rig.openLogin();
        // After logout the username field is filled from the last login.
        assertEquals("player01", ((android.widget.EditText) screen.findViewById(R.id.usernameInput)).getText().toString());
        type(screen, R.id.passwordInput, "wrong-1");
        // Labels handle touches themselves, so they get tap rather than click.
        tap(screen, R.id.primaryLabel);
        waitForToast("wrong account or password");
        assertFalse(screen.isFinishing());

        // The request count shows that an empty username is refused on the screen, before any
        // request is sent.
        int logins = StubServer.received().size();
        type(screen, R.id.usernameInput, "");
        tap(screen, R.id.primaryLabel);
        waitForToast(screen.getString(R.string.accountEmpty));
        assertEquals(logins, StubServer.received().size());

        type(screen, R.id.usernameInput, "player01");
        type(screen, R.id.passwordInput, "secret1");
        tap(screen, R.id.primaryLabel);
        waitFor(screen::isFinishing);
        assertEquals(Integer.valueOf(1), rig.callback.states.get(1));
    }

    @Test
    public void migrationCodeSwitchesToItsAccountAndAWrongCodeStays() {
        HWLoginActivity screen = rig.openLogin();
        type(screen, R.id.usernameInput, "player05");
        type(screen, R.id.passwordInput, "secret5");
        click(screen, R.id.registerLabel);
        waitFor(screen::isFinishing);

        QuickGameManager.getInstance().logout(rig.game);
        // This is set after LoginRig, whose constructor sets it false, and it makes
        // switchAccountLabel usable.
        GameConfig.hasSwitchAccount = true;
        screen = rig.openLogin();
        // "MC0" is a code the server maps to no account, so the screen stays open with the error
        // toast.
        type(screen, R.id.passwordInput, "MC0");
        click(screen, R.id.switchAccountLabel);
        waitForToast("this migration code belongs to no account");
        assertFalse(screen.isFinishing());

        // The migration code is "MC" followed by the uid, so uid 12 gives "MC12", which switches
        // to that account.
        type(screen, R.id.passwordInput, "MC" + rig.callback.users.get(0).getUid());
        click(screen, R.id.switchAccountLabel);
        waitFor(screen::isFinishing);
        assertEquals("player05", rig.callback.users.get(1).getUserName());
    }

    @Test
    public void guestLoginAfterTheTipsThatCanBeTurnedOff() {
        GameConfig.hasGuestLogin = true;
        HWLoginActivity screen = rig.openLogin();
        // LoginRig cleared the preferences, so the tips page shows first.
        click(screen, R.id.fourthImageButton);
        assertTrue(LoginRig.shown(screen) instanceof GuestTipsFragment);
        // Confirm goes back to the login page without logging in, so no session exists yet.
        click(screen, R.id.confirmButton);
        assertTrue(LoginRig.shown(screen) instanceof LoginFragment);
        assertNull(UserSession.getInstance().getSession());

        click(screen, R.id.fourthImageButton);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        // With the box checked, cancel logs in as guest and saves guestTipsShow false.
        click(screen, R.id.cancelButton);
        waitFor(screen::isFinishing);
        assertEquals(Integer.valueOf(1), rig.callback.states.get(0));
        assertTrue(rig.callback.users.get(0).isGuest());
        assertFalse(screen.getSharedPreferences("information", 0).getBoolean("guestTipsShow", true));

        QuickGameManager.getInstance().logout(rig.game);
        screen = rig.openLogin();
        // With the tips turned off, the guest button logs in straight away; that is the second
        // report.
        click(screen, R.id.fourthImageButton);
        assertTrue(LoginRig.shown(screen) instanceof LoginFragment);
        waitFor(screen::isFinishing);
        assertEquals(2, rig.callback.states.size());
    }

    @Test
    public void savedLoginLogsInAgainAfterTheAccountDialogCountdown() {
        HWLoginActivity screen = rig.openLogin();
        type(screen, R.id.usernameInput, "player02");
        type(screen, R.id.passwordInput, "secret2");
        click(screen, R.id.registerLabel);
        waitFor(() -> rig.callback.states.size() == 1);

        // Opening again without logout shows the account dialog, which after its countdown logs in
        // through /v1/user/autoLogin.
        HWLoginActivity again = rig.openLogin();
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("account_dialog") instanceof AccountDialogFragment);
        waitFor(() -> rig.callback.states.size() == 2);
        assertEquals("player02", rig.callback.users.get(1).getUserName());
        assertNotNull(StubServer.last("/v1/user/autoLogin"));
        waitFor(again::isFinishing);
    }
}
