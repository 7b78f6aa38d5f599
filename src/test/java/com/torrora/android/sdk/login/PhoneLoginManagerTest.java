/*
 * Runs phone-code login end to end in the login activity, with the hasPhoneLogin switch on in the
 * stub product. The test enters a number and waits for the stub server to issue a code and for the
 * "codeSent" fragment. It submits a wrong code to get the error toast, then the right one. Finally
 * it checks the game callback and the third-party login request the server received. tearDown
 * removes the switch so other tests see the default.
 */
package com.torrora.android.sdk.login;

import static com.torrora.android.sdk.activity.LoginRig.click;
import static com.torrora.android.sdk.activity.LoginRig.type;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static com.torrora.android.sdk.activity.LoginRig.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrora.android.sdk.account.ui.CodeInputFragment;
import com.torrora.android.sdk.account.ui.PhoneInputFragment;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountEndpoints;
import stub.server.LoginCodeEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginManagerTest {

    @After
    public void tearDown() throws Exception {
        AccountEndpoints.products.get("security-demo").getJSONObject("switches").remove("hasPhoneLogin");
    }

    @Test
    public void phoneCodeLoginLogsInThroughTheThirdPartyLogin() throws Exception {
        // The switch is set before LoginRig is created, so the init reply already enables the
        // phone login button.
        AccountEndpoints.products.get("security-demo").getJSONObject("switches").put("hasPhoneLogin", true);
        LoginRig rig = new LoginRig();
        HWLoginActivity screen = rig.openLogin();
        click(screen, R.id.sixthImageButton);
        assertTrue(LoginRig.shown(screen) instanceof PhoneInputFragment);
        type(screen, R.id.loginAccountEdit, "5550100");
        click(screen, R.id.submitButton);
        assertTrue(LoginRig.shown(screen) instanceof CodeInputFragment);
        waitFor(() -> LoginCodeEndpoints.codeFor("5550100") != null);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("codeSent") != null);

        // The wrong code always differs from the issued one: 999999 if the server issued 000000,
        // otherwise 000000.
        type(screen, R.id.accountEdit, "000000".equals(LoginCodeEndpoints.codeFor("5550100")) ? "999999" : "000000");
        // The password typed here stays in the field for the second submit, where only the code is
        // changed.
        type(screen, R.id.passwordEdit, "phonepw1");
        click(screen, R.id.submitButton);
        waitForToast("the verification code is wrong");

        type(screen, R.id.accountEdit, LoginCodeEndpoints.codeFor("5550100"));
        click(screen, R.id.submitButton);
        waitFor(() -> !rig.callback.states.isEmpty());
        assertEquals(Integer.valueOf(1), rig.callback.states.get(0));
        // The phone login goes through userLoginByOtherSdk, with openType "13" and the entered
        // number as userOpenId.
        assertEquals("13", StubServer.last("/v1/user/userLoginByOtherSdk").get("openType"));
        assertEquals("5550100", StubServer.last("/v1/user/userLoginByOtherSdk").get("userOpenId"));
    }
}
