/*
 * Tests the login binder's silent auto login. Setup starts the stub server and clears the shared
 * UserSession, then initialises the manager. It waits for the init callback before logging in, and
 * then binds QuickGameSdkService with ACTION_LOGIN to get the binder. The test registers an
 * account, drops its session, and auto logs in twice: once with a refused token and once with the
 * token the service kept. Each outcome adds one entry to the callback's state list.
 */
package com.torrora.android.sdk.service;

import static com.torrora.android.sdk.QuickGameManagerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameManagerTest.GameCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuickGameSdkServiceTest {

    private Activity activity;
    private GameCallback game;
    private QuickGameSdkService service;
    private LoginBinder login;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new GameCallback();
        // UserSession is a singleton, so a session from an earlier test is cleared before the
        // manager starts.
        UserSession.getInstance().setSession(null);
        QuickGameManager manager = QuickGameManager.getInstance();
        manager.onCreate(activity);
        manager.init(activity, "security-demo", game);
        // Init answers asynchronously, so login is only requested once the init callback has
        // arrived.
        waitFor(() -> !game.inits.isEmpty());
        manager.login(activity);
        service = Robolectric.setupService(QuickGameSdkService.class);
        login = (LoginBinder) service.onBind(new Intent(QuickGameSdkService.ACTION_LOGIN));
    }

    /**
     * Each call adds exactly one state, so the caller can count on state 1 coming from
     * registration. Clearing the session afterwards makes the later auto logins start from no
     * session.
     */
    private String registerAndForget(String name) {
        login.registerAccount(name, "secret1", null);
        waitFor(() -> game.states.size() == 1);
        String uid = UserSession.getInstance().getSession().getUserData().getUid();
        UserSession.getInstance().setSession(null);
        return uid;
    }

    @Test
    public void autoLoginWithoutViewReportsBothOutcomes() {
        String uid = registerAndForget("auto2");

        login.autoLoginWithoutView("expired-token");
        waitFor(() -> game.states.size() == 2);
        // The refused token adds a second state, with value 0.
        assertEquals(Integer.valueOf(0), game.states.get(1));

        // The token kept from the registration logs the same uid back in, reported as state 1.
        login.autoLoginWithoutView(QuickGameSdkService.getLastToken(activity));
        waitFor(() -> game.states.size() == 3);
        assertEquals(Integer.valueOf(1), game.states.get(2));
        assertEquals(uid, game.users.get(2).getUid());
    }
}
