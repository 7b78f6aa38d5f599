/*
 * Tests AccountBinder operations against the stub server. setUp starts the server and clears the
 * session. It then initialises QuickGameManager for "security-demo", waits for the init callback
 * and calls login. Next it binds the SDK service twice to get a LoginBinder and an AccountBinder.
 * Last it registers a receiver for four result actions, so each outcome arrives as a broadcast
 * Intent in results. Each test first registers a fresh account through LoginBinder and waits for
 * the first game state, because the account calls act on that logged-in session.
 */
package com.torrora.android.sdk.service;

import static com.torrora.android.sdk.QuickGameManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameManagerTest.GameCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.AccountEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountBinderTest {

    /**
     * Broadcasts are collected in arrival order, and tests wait on the list's size before reading
     * entries.
     */
    private final List<Intent> results = new ArrayList<>();
    private GameCallback game;
    private LoginBinder login;
    private AccountBinder account;

    @Before
    public void setUp() {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new GameCallback();
        // Clearing the session keeps a login from a previous test from leaking into this one.
        UserSession.getInstance().setSession(null);
        QuickGameManager.getInstance().onCreate(activity);
        QuickGameManager.getInstance().init(activity, "security-demo", game);
        // Init must have reported back before login is called.
        waitFor(() -> !game.inits.isEmpty());
        QuickGameManager.getInstance().login(activity);
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);
        // The bind intent's action decides which binder onBind returns, so each cast matches its
        // action.
        login = (LoginBinder) service.onBind(new Intent(QuickGameSdkService.ACTION_LOGIN));
        account = (AccountBinder) service.onBind(new Intent(QuickGameSdkService.ACTION_ACCOUNT));
        IntentFilter filter = new IntentFilter("com.torrora.android.sdk.MODIYF_PASSWORD");
        filter.addAction("com.torrora.android.sdk.THIRD_LOGIN_BIND");
        filter.addAction("com.torrora.android.sdk.THIRD_LOGIN_UNBIND");
        filter.addAction("com.torrora.android.sdk.GET_CDKEY_FAIL");
        // The receiver is registered on the application context, not exported, and records every
        // intent whose action is in the filter.
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void changedPasswordLogsIn() {
        login.registerAccount("pwuser1", "oldpass1", null);
        waitFor(() -> game.states.size() == 1);

        account.modifyPassword("oldpass1", "newpass2");
        // A true "result" extra on the password broadcast reports that the change succeeded.
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0).getBooleanExtra("result", false));

        // The old password is tried first and then the new one. The test expects the second
        // reported state to be 1, with pwuser1 as the session's user.
        login.loginWithAccount("pwuser1", "oldpass1");
        login.loginWithAccount("pwuser1", "newpass2");
        waitFor(() -> game.states.size() == 2);
        assertEquals(Integer.valueOf(1), game.states.get(1));
        assertEquals("pwuser1", UserSession.getInstance().getSession().getUserData().getUserName());
    }

    @Test
    public void wrongOldPasswordBringsTheServerError() {
        login.registerAccount("pwuser2", "oldpass1", null);
        waitFor(() -> game.states.size() == 1);

        account.modifyPassword("not-it", "newpass2");
        // The server's error is read from the second broadcast received.
        waitFor(() -> results.size() == 2);

        assertEquals("the old password is wrong", results.get(1).getStringExtra("error_data"));
    }

    @Test
    public void unbindClearsTheBindInfo() throws Exception {
        login.registerAccount("binder1", "pass1234", null);
        waitFor(() -> game.states.size() == 1);
        // bound earlier (binding through the account menu: MainMenuFragmentTest)
        AccountEndpoints.accountsByName.get("binder1").boundAccounts.put("fbAccountName", "Ann FB");
        // Both the name entry and its ":id" entry are stored, so unbinding "fb-77" must clear both
        // for the map to end empty.
        AccountEndpoints.accountsByName.get("binder1").boundAccounts.put("fbAccountName:id", "fb-77");

        account.unbindThirdParty("fb-77", "6");
        waitFor(() -> results.size() == 1);
        // The broadcast's data JSON reports bindFacebook as 0 after the unbind.
        assertEquals(0, new JSONObject(results.get(0).getStringExtra("data")).getInt("bindFacebook"));
        assertTrue(AccountEndpoints.accountsByName.get("binder1").boundAccounts.isEmpty());
    }

    @Test
    public void migrationCodeRefusedByTheServerFails() {
        login.registerAccount("cdkey01", "pass1234", null);
        waitFor(() -> game.states.size() == 1);
        // Removing the logged-in uid from the stub's accounts makes the server refuse the cdkey
        // request. The binder broadcasts GET_CDKEY_FAIL with the server's "unknown user" text.
        AccountEndpoints.accountsByUid.remove(UserSession.getInstance().getSession().getUserData().getUid());

        account.getCdkey();
        waitFor(() -> results.size() == 1);
        assertEquals("com.torrora.android.sdk.GET_CDKEY_FAIL", results.get(0).getAction());
        assertTrue(results.get(0).getStringExtra("error_data").contains("unknown user"));
    }
}
