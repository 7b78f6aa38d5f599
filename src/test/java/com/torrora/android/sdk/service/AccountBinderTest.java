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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountBinderTest {

    private final List<Intent> passwordResults = new ArrayList<>();
    private GameCallback game;
    private LoginBinder login;
    private AccountBinder account;

    @Before
    public void setUp() {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new GameCallback();
        UserSession.getInstance().setSession(null);
        QuickGameManager.getInstance().onCreate(activity);
        QuickGameManager.getInstance().init(activity, "security-demo", game);
        waitFor(() -> !game.inits.isEmpty());
        QuickGameManager.getInstance().login(activity);
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);
        login = (LoginBinder) service.onBind(new Intent(QuickGameSdkService.ACTION_LOGIN));
        account = (AccountBinder) service.onBind(new Intent(QuickGameSdkService.ACTION_ACCOUNT));
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passwordResults.add(intent);
            }
        }, new IntentFilter("com.torrora.android.sdk.MODIYF_PASSWORD"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void changedPasswordLogsIn() {
        login.registerAccount("pwuser1", "oldpass1", null);
        waitFor(() -> game.states.size() == 1);

        account.modifyPassword("oldpass1", "newpass2");
        waitFor(() -> passwordResults.size() == 1);
        assertTrue(passwordResults.get(0).getBooleanExtra("result", false));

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
        waitFor(() -> passwordResults.size() == 2);

        assertEquals("the old password is wrong", passwordResults.get(1).getStringExtra("error_data"));
    }
}
