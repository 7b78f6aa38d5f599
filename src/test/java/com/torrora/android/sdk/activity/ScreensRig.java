package com.torrora.android.sdk.activity;

import static com.torrora.android.sdk.QuickGameManagerTest.waitFor;

import android.content.Intent;

import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.service.LoginBinder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Shared setup of the account-screen tests: a player registered on the stand-in and logged in. */
public final class ScreensRig {

    private ScreensRig() {
    }

    public static LoginBinder loginBinder() {
        StubServer.start();
        ConfigReader.applyServerSettings(RuntimeEnvironment.getApplication());
        return (LoginBinder) Robolectric.setupService(QuickGameSdkService.class)
                .onBind(new Intent(QuickGameSdkService.ACTION_LOGIN));
    }

    /** Registers the account through the LoginBinder and returns its uid once the session is kept. */
    public static String register(String name) {
        LoginBinder login = loginBinder();
        UserSession.getInstance().setSession(null);
        login.registerAccount(name, "secret12", null);
        waitFor(() -> UserSession.getInstance().getSession() != null);
        return UserSession.getInstance().getSession().getUserData().getUid();
    }
}
