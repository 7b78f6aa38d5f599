/*
 * Tests the account menu that the service's float_first_page command opens after a guest login.
 * setUp turns on realNameEnabled in the security-demo product's switches, skips the guest tips so
 * fourthImageButton logs in directly, and waits for the login report. tearDown removes the switch
 * again. The first test clicks each menu row in turn and checks what it starts, ending with exit;
 * the second checks that the back area logs out.
 */
package com.torrora.android.sdk.account.ui;

import static com.torrora.android.sdk.activity.LoginRig.click;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static com.torrora.android.sdk.activity.LoginRig.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AccountEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {

    private LoginRig rig;

    @Before
    public void setUp() throws Exception {
        // This runs before LoginRig so that the init request inside its constructor already sees
        // the switch.
        AccountEndpoints.products.get("security-demo").getJSONObject("switches").put("realNameEnabled", true);
        rig = new LoginRig();
        // This has to come after LoginRig, whose constructor clears the "information" preferences;
        // with guestTipsShow false the guest button logs in without the tips page.
        RuntimeEnvironment.getApplication().getSharedPreferences("information", 0).edit().putBoolean("guestTipsShow", false).commit();
        HWLoginActivity login = rig.openLogin();
        click(login, R.id.fourthImageButton);
        waitFor(() -> !rig.callback.states.isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        AccountEndpoints.products.get("security-demo").getJSONObject("switches").remove("realNameEnabled");
    }

    /** The account menu as the floating menu's first page opens it. */
    private HWLoginActivity openMenu() {
        // The service handles float_first_page by starting an activity from the application, which
        // is read back and built as the menu.
        Robolectric.setupService(QuickGameSdkService.class).onStartCommand(new Intent("float_first_page"), 0, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HWLoginActivity.class, started).setup().get();
    }

    @Test
    public void eachRowStartsItsOwnHelperAndExitKeepsTheLogin() {
        HWLoginActivity menu = openMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.gameLayout).getVisibility());

        // The property picks the user the stub sign-in returns. It is cleared in finally so later
        // tests never see it.
        System.setProperty("stub.signin.user", "fb7");
        try {
            click(menu, R.id.phoneText);
            waitForToast(menu.getString(R.string.bindSuccess));
        } finally {
            System.clearProperty("stub.signin.user");
        }
        // openType "6" and userOpenId "fb-fb7" come from the sign-in user set through the property
        // above.
        assertEquals("6", StubServer.last("/v1/auth/userBindOtherSdk").get("openType"));
        assertEquals("fb-fb7", StubServer.last("/v1/auth/userBindOtherSdk").get("userOpenId"));

        click(menu, R.id.emailText);
        // emailText opens the guest upgrade screen for a result with
        // GuestUpgradePrompt.REQUEST_CODE.
        assertEquals(GuestUpgradePrompt.REQUEST_CODE, shadowOf(menu).getNextStartedActivityForResult().requestCode);

        click(menu, R.id.realNameText);
        waitForToast(menu.getString(R.string.realNameUnchecked));

        click(menu, R.id.exitText);
        assertTrue(menu.isFinishing());
        // Exit closes the menu but keeps the session.
        assertNotNull(UserSession.getInstance().getSession());
    }

    @Test
    public void backClearsTheLogin() {
        HWLoginActivity menu = openMenu();
        // Unlike exit, accountLayout ends the session and reports one logout to the game.
        click(menu, R.id.accountLayout);
        assertTrue(menu.isFinishing());
        assertNull(UserSession.getInstance().getSession());
        assertEquals(1, rig.callback.logouts);
    }
}
