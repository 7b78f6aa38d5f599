/*
 * Tests the email-code password reset and the guest email binding. The reset test runs three
 * logins in a row (register, reset with a code, then login with the new password) and waits on the
 * count of login reports, 1, 2 and 3, between them. It logs out before each reopening so the
 * screen does not log in by itself. The binding test calls LoginBinder directly and reads each
 * result from the GUEST_REGIST_EMAIL broadcast, first with a wrong code and then with the right
 * one.
 */
package com.torrora.android.sdk.account.ui;

import static com.torrora.android.sdk.activity.LoginRig.click;
import static com.torrora.android.sdk.activity.LoginRig.tap;
import static com.torrora.android.sdk.activity.LoginRig.type;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.LoginBinder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.LoginCodeEndpoints;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeFragmentTest {

    private LoginRig rig;

    @Before
    public void setUp() {
        rig = new LoginRig();
    }

    @Test
    public void passwordResetByEmailCodeThenLoginWithTheNewPassword() {
        HWLoginActivity screen = rig.openLogin();
        type(screen, R.id.usernameInput, "reset@mail.test");
        type(screen, R.id.passwordInput, "oldpass1");
        click(screen, R.id.registerLabel);
        // The account has to exist before its password can be reset.
        waitFor(() -> rig.callback.states.size() == 1);
        QuickGameManager.getInstance().logout(rig.game);

        screen = rig.openLogin();
        // The label handles touches itself, so it gets a touch sequence rather than performClick;
        // it leads to the reset page.
        tap(screen, R.id.secondaryLabel);
        type(screen, R.id.loginAccountEdit, "reset@mail.test");
        click(screen, R.id.submitButton);
        // Submitting the address sends the code and moves to VerifyCodeFragment.
        assertTrue(LoginRig.shown(screen) instanceof VerifyCodeFragment);
        waitFor(() -> LoginCodeEndpoints.codeFor("reset@mail.test") != null);
        type(screen, R.id.accountEdit, LoginCodeEndpoints.codeFor("reset@mail.test"));
        type(screen, R.id.passwordEdit, "newpass1");
        // A correct code and new password log the player in, so the second report has state 1.
        click(screen, R.id.codeText);
        waitFor(() -> rig.callback.states.size() == 2);
        assertEquals(Integer.valueOf(1), rig.callback.states.get(1));
        QuickGameManager.getInstance().logout(rig.game);

        screen = rig.openLogin();
        // Only the password is typed; the username field still holds the last account, so this
        // login succeeds only if the new password took effect.
        type(screen, R.id.passwordInput, "newpass1");
        tap(screen, R.id.primaryLabel);
        waitFor(() -> rig.callback.states.size() == 3);
        assertEquals("reset@mail.test", rig.callback.users.get(2).getUserName());
    }

    @Test
    public void guestBindsAnEmailWithItsCode() {
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);
        // The cast holds only if ACTION_LOGIN binds a LoginBinder.
        LoginBinder binder = (LoginBinder) service.onBind(new Intent(QuickGameSdkService.ACTION_LOGIN));
        List<Intent> results = new ArrayList<>();
        // Each result broadcast is collected in arrival order, so results.get(0) is the wrong-code
        // attempt.
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.torrora.android.sdk.GUEST_REGIST_EMAIL"), android.content.Context.RECEIVER_NOT_EXPORTED);
        binder.loginRandom();
        waitFor(() -> UserSession.getInstance().getSession() != null);
        // The guest's uid is kept to show that binding keeps the same account.
        String uid = UserSession.getInstance().getSession().getUserData().getUid();
        binder.sendEmailCode("guest@mail.test", "3");
        waitFor(() -> LoginCodeEndpoints.codeFor("guest@mail.test") != null);

        // Any code other than the sent one works: "999999" if the sent code is "000000", otherwise
        // "000000". The getBooleanExtra default below is true, so only a false the broadcast
        // actually carries passes.
        binder.registerGuestEmailDirect("guest@mail.test", "000000".equals(LoginCodeEndpoints.codeFor("guest@mail.test")) ? "999999" : "000000", "bindpw1");
        waitFor(() -> results.size() == 1);
        assertFalse(results.get(0).getBooleanExtra("result", true));

        // Here the default is false, so only a true the broadcast actually carries passes.
        binder.registerGuestEmail("guest@mail.test", LoginCodeEndpoints.codeFor("guest@mail.test"), "bindpw1");
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).getBooleanExtra("result", false));
        assertEquals(uid, UserSession.getInstance().getSession().getUserData().getUid());
        assertEquals("guest@mail.test", UserSession.getInstance().getSession().getUserData().getUserName());
        assertFalse(UserSession.getInstance().getSession().getUserData().isGuest());
    }
}
