/*
 * Checks the provider buttons on the login screen. setUp turns on two switches in the stub product
 * before creating LoginRig and opening the login activity, and tearDown removes them. The first
 * test follows the second button to a sign-in activity started for result and feeds back a cancel.
 * The second test clicks two buttons that end cancelled, then logs in through the first button
 * with stub.signin.user set and checks what userLoginByOtherSdk received.
 */
package com.torrora.android.sdk.login;

import static com.torrora.android.sdk.activity.LoginRig.click;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static com.torrora.android.sdk.activity.LoginRig.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stub.server.AccountEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProviderLoginTest {

    private LoginRig rig;
    private HWLoginActivity screen;

    @Before
    public void setUp() throws Exception {
        // The switches must be set before the rig runs init, or the matching buttons are not
        // offered.
        AccountEndpoints.products.get("security-demo").getJSONObject("switches")
                .put("hasTwitterLogin", true).put("hasAppleLogin", true);
        rig = new LoginRig();
        screen = rig.openLogin();
    }

    @After
    public void tearDown() throws Exception {
        AccountEndpoints.products.get("security-demo").getJSONObject("switches").remove("hasTwitterLogin");
        AccountEndpoints.products.get("security-demo").getJSONObject("switches").remove("hasAppleLogin");
    }

    @Test
    public void googleStartsTheSignInIntentAndItsCancelReturnsWithTheMessage() {
        click(screen, R.id.secondImageButton);
        // The next result-started activity must use GuestUpgradePrompt.REQUEST_CODE and target the
        // Play services sign-in hub activity.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GuestUpgradePrompt.REQUEST_CODE, started.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                started.intent.getComponent().getClassName());

        // receiveResult delivers the cancel as the system would. The screen then shows the
        // cancelled message and must stay open.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitForToast(screen.getString(R.string.loginCancelled));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCancelledSignInShowsTheMessageAndAnAccountLogsIn() {
        // With stub.signin.user not yet set, both the third and fifth buttons end in the cancelled
        // toast without finishing the screen.
        click(screen, R.id.thirdImageButton);
        waitForToast(screen.getString(R.string.loginCancelled));
        click(screen, R.id.fifthImageButton);
        waitForToast(screen.getString(R.string.loginCancelled));
        assertFalse(screen.isFinishing());

        // The property is set only around the click and the wait, and cleared in finally so the
        // other test's sign-ins still cancel.
        System.setProperty("stub.signin.user", "ann");
        try {
            click(screen, R.id.firstImageButton);
            waitFor(() -> !rig.callback.states.isEmpty());
        } finally {
            System.clearProperty("stub.signin.user");
        }
        assertEquals(Integer.valueOf(1), rig.callback.states.get(0));
        StubServer.Request login = StubServer.last("/v1/user/userLoginByOtherSdk");
        // The server receives openType "9", and userOpenId and access_token are the stub user name
        // with "tw-" and "tw-token-" prefixes.
        assertEquals("9", login.get("openType"));
        assertEquals("tw-ann", login.get("userOpenId"));
        assertEquals("tw-token-ann", login.get("access_token"));
    }
}
