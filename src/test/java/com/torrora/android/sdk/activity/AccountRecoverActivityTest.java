package com.torrora.android.sdk.activity;

import static com.torrora.android.sdk.QuickGameManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameManagerTest.GameCallback;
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
        String uid = ScreensRig.register("recover1");
        AccountEndpoints.accountsByUid.get(uid).trash = 1;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameCallback callback = new GameCallback();
        QuickGameManager.getInstance().onCreate(game);
        QuickGameManager.getInstance().init(game, "security-demo", callback);
        waitFor(() -> !callback.inits.isEmpty());
        LoginBinder login = ScreensRig.loginBinder();

        login.loginWithAccount("recover1", "secret12");
        waitFor(() -> {
            Intent next = shadowOf(game).peekNextStartedActivity();
            return next != null && AccountRecoverActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(callback.states.isEmpty());

        AccountRecoverActivity activity = Robolectric.buildActivity(AccountRecoverActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.account_recover_confirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountRecoverSuccessFragment);
        assertEquals("2", StubServer.last("/v1/auth/cUserTrash").get("tStatus"));
        assertEquals(0, AccountEndpoints.accountsByUid.get(uid).trash);

        activity.findViewById(R.id.recoverSuccessFirstButton).performClick();
        Intent relogin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torrora.android.sdk.ACTION_LOGIN", relogin.getAction());
        assertFalse(relogin.getBooleanExtra("autologin", true));
        assertTrue(activity.isFinishing());
    }
}
