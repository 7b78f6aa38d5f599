package com.torrora.android.sdk.activity;

import android.content.Intent;

import com.torrora.android.sdk.service.LoginBinder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

/** Shared setup of the account-screen tests: the SDK as LoginRig sets it up, and a registered player. */
public final class ScreensRig {

    private ScreensRig() {
    }

    public static LoginBinder loginBinder() {
        // Each call sets up a new service instance just to get a binder.
        return (LoginBinder) Robolectric.setupService(QuickGameSdkService.class)
                .onBind(new Intent(QuickGameSdkService.ACTION_LOGIN));
    }

    /** Registers the account through the LoginBinder; the session and the saved login are kept. */
    public static LoginRig register(String name) {
        // Creates the rig first so the server and SDK are ready before registering.
        LoginRig rig = new LoginRig();
        ShadowSettings.setCanDrawOverlays(true); // the floating logo may show without asking for the permission
        // Every account registered here has the password "secret12", which
        // AccountRecoverActivityTest logs in with.
        loginBinder().registerAccount(name, "secret12", null);
        // Registration answers on another thread.
        LoginRig.waitFor(() -> UserSession.getInstance().getSession() != null);
        return rig;
    }

    public static String uid() {
        return UserSession.getInstance().getSession().getUserData().getUid();
    }
}
