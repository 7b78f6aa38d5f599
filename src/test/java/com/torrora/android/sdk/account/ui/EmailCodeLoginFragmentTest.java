/*
 * Tests the email-code login page and the agreement page of the login screen built by LoginRig. In
 * setUp a click on agreementLabel switches to the page the tests use. The first test walks one
 * code through a send countdown, a missing agreement, a wrong code and then a correct one,
 * counting server requests to prove where input is refused locally. The second checks that the
 * agreement is fetched once, cached in SdkConfig.agreement and shown in RedeemCode's WebView.
 */
package com.torrora.android.sdk.account.ui;

import static com.torrora.android.sdk.activity.LoginRig.click;
import static com.torrora.android.sdk.activity.LoginRig.type;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static com.torrora.android.sdk.activity.LoginRig.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.activity.RedeemCode;
import com.torrora.android.sdk.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.server.LoginCodeEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EmailCodeLoginFragmentTest {

    private LoginRig rig;
    private HWLoginActivity screen;

    @Before
    public void setUp() {
        rig = new LoginRig();
        screen = rig.openLogin();
        click(screen, R.id.agreementLabel);
    }

    @Test
    public void emailCodeLoginNeedsTheAgreementAndTheSentCode() {
        type(screen, R.id.loginAccountEdit, "fan@mail.test");
        click(screen, R.id.resendText);
        // Sending turns the resend text into a countdown starting at "60s" and makes it
        // unclickable until the countdown ends.
        TextView send = screen.findViewById(R.id.resendText);
        assertFalse(send.isClickable());
        assertEquals("60s", send.getText().toString());
        // The send request runs on another thread; the code can be read from LoginCodeEndpoints
        // only after the server has received it.
        waitFor(() -> LoginCodeEndpoints.codeFor("fan@mail.test") != null);
        String code = LoginCodeEndpoints.codeFor("fan@mail.test");

        type(screen, R.id.accountEdit, code);
        type(screen, R.id.passwordEdit, "secret1");
        // The request count is kept so the next assertion shows that, with the agreement box
        // unchecked, no login request left.
        int requests = StubServer.received().size();
        click(screen, R.id.agreementText);
        waitForToast(screen.getString(R.string.agreeToTerms));
        assertEquals(requests, StubServer.received().size());

        ((CheckBox) screen.findViewById(R.id.agreeCheckBox)).setChecked(true);
        // Any code other than the sent one works: "222222" if the sent code happens to be
        // "111111", otherwise "111111".
        type(screen, R.id.accountEdit, code.equals("111111") ? "222222" : "111111");
        click(screen, R.id.agreementText);
        waitForToast("the verification code is wrong");

        type(screen, R.id.accountEdit, code);
        click(screen, R.id.agreementText);
        waitFor(() -> !rig.callback.states.isEmpty());
        assertEquals(Integer.valueOf(1), rig.callback.states.get(0));
        assertEquals("fan@mail.test", rig.callback.users.get(0).getUserName());
        assertTrue(screen.isFinishing());

        // The main looper's clock moves 61 s, past the 60 s countdown, so the text goes back to
        // the resend string and becomes clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(screen.getString(R.string.resend), send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void agreementIsFetchedOnceAndShown() {
        // The first click fetches the agreement, then starts RedeemCode with type "AGREEMENT".
        click(screen, R.id.redeemText);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(RedeemCode.class.getName(), shown.getComponent().getClassName());
        assertEquals("AGREEMENT", shown.getStringExtra("type"));
        assertNotNull(SdkConfig.agreement);

        RedeemCode page = Robolectric.buildActivity(RedeemCode.class, shown).setup().get();
        // The page loads the agreement text through loadDataWithBaseURL, and the shadow keeps the
        // last such call.
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("User agreement"));

        // A second click must start the page with no new request, because the text is taken from
        // SdkConfig.agreement.
        int fetches = StubServer.received().size();
        click(screen, R.id.redeemText);
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(fetches, StubServer.received().size());
    }
}
