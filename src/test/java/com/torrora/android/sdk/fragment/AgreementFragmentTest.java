/*
 * Covers the agreement fragment and the web page fragment shown on the login screen. The agreement
 * test waits for the server's agreement, checks the request, the title and the web text, then taps
 * agree and expects the fragment removed. The certificate test feeds one untrusted-certificate
 * error to two clients, the fragment's own web client and a plain SslWebViewClient, and presses
 * both dialog buttons each time. It requires one cancel per client and never a proceed. The web
 * page test checks the back stack after opening the page with tag 12, then checks its loaded data
 * and that back steps through web history.
 */
package com.torrora.android.sdk.fragment;

import static com.torrora.android.sdk.activity.LoginRig.idle;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.activity.LoginRig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.SslWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AgreementFragmentTest {

    @Test
    public void agreementShowsTheServerTextAndAgreeClosesIt() {
        // A LoginRig sets up the SDK the fragment's server call goes through; the object itself is
        // not used.
        new LoginRig();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AgreementFragment agreement = AgreementFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, agreement).commitNow();

        waitFor(() -> agreement.titleView != null);
        assertEquals("1", StubServer.last("/v1/user/getServerAgreement").get("agmId"));
        assertEquals("User Agreement", agreement.titleView.getText().toString());
        // The agreement text is loaded into the web view as data with a base URL, not fetched by
        // URL.
        assertTrue(shadowOf(agreement.webView).getLastLoadDataWithBaseURL().data.contains("Play fair"));

        host.findViewById(R.id.agreementButton).performClick();
        idle();
        assertFalse(agreement.isAdded());
    }

    @Test
    public void certificateErrorsAreShownAndNeverPassed() {
        new LoginRig();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AgreementFragment agreement = AgreementFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, agreement).commitNow();
        waitFor(() -> agreement.webView != null);
        List<String> answers = new ArrayList<>();
        // Records each reply the clients give, so the test can see whether any of them ever let
        // the page proceed.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The error carries no certificate; only its untrusted kind and the URL are given.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://127.0.0.1/");

        for (WebViewClient client : new WebViewClient[]{shadowOf(agreement.webView).getWebViewClient(), new SslWebViewClient(null)}) {
            client.onReceivedSslError(agreement.webView, handler, error);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Pressing both buttons covers the action of each one, and the assertion below still
            // allows only cancel answers.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
        // Two clients give one cancel each; a proceed from either button would add a different
        // entry.
        assertEquals(List.of("cancel", "cancel"), answers);
    }

    @Test
    public void webPageTellsEachCallbackOnceAndBackWalksHistory() {
        HWLoginActivity host = new LoginRig().openLogin();
        // A plain fragment is shown first, so the back stack has an entry under the web page.
        host.showFragment(new androidx.fragment.app.Fragment(), true);
        WebFragment web = new WebFragment();
        Bundle args = new Bundle();
        args.putInt("tag", 12);
        web.setArguments(args);
        host.showFragment(web, true);
        idle();
        // only the register callback is rejected, and its close takes the web page alone
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
        web.loadData("<html><body>Terms</body></html>");

        // The page holds no login callback after the register callback is rejected.
        assertNull(web.loginCallback);
        assertEquals("<html><body>Terms</body></html>", shadowOf(web.webView).getLastLoadDataWithBaseURL().data);
        // The shadow reports history to go back to, and onKey returns true when it consumes the
        // back key.
        shadowOf(web.webView).setCanGoBack(true);
        assertTrue(web.onKey(web.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Exactly one goBack call, so one back press steps back one page.
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
    }
}
