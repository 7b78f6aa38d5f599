/*
 * Tests QuickGameManager's init and logout against StubServer. Robolectric's main looper is driven
 * by waitFor while the SDK's requests run on other threads. Before each test, setUp starts the
 * server, builds a plain Activity as the game, clears the session and calls onCreate, so init
 * always runs on a created manager with nobody logged in. GameCallback keeps every callback in
 * order, so the tests can check both how many callbacks came and what they carried.
 */
package com.torrora.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuickGameManagerTest {

    /** What the game receives through SDKCallback. */
    public static class GameCallback implements QuickGameManager.SDKCallback {
        /**
         * One flag per onInitFinished call, in arrival order.
         */
        public final List<Boolean> inits = new ArrayList<>();
        /**
         * Kept in step with users: index i of both comes from the same login report.
         */
        public final List<Integer> states = new ArrayList<>();
        public final List<QGUserData> users = new ArrayList<>();
        public int logouts;

        @Override
        public void onInitFinished(boolean success) {
            inits.add(success);
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder holder) {
            users.add(userData);
            // Elsewhere the tests read state 1 as a finished login and 0 as a cancelled one.
            states.add(holder.getStateCode());
        }

        @Override
        public void onLogout() {
            logouts++;
        }
    }

    /** Runs the main looper until the condition holds (the SDK's work runs on its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall time from the first call, and the condition is checked
        // before any idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each round, so a condition that never holds fails
            // with "timed out" rather than looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    private Activity activity;
    private GameCallback game;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new GameCallback();
        UserSession.getInstance().setSession(null);
        QuickGameManager.getInstance().onCreate(activity);
    }

    @Test
    public void initFillsTheConfigAndReportsSuccess() {
        // The flag is cleared first, so the later assertTrue shows that init set it from the
        // server's config.
        GameConfig.hasGuestLogin = false;
        QuickGameManager.getInstance().init(activity, "security-demo", game);
        waitFor(() -> !game.inits.isEmpty());

        assertEquals(true, game.inits.get(0));
        assertTrue(GameConfig.hasGuestLogin);
        // The expected loginMode 2 and versionName "1.0" are the values the StubServer's
        // security-demo product returns.
        assertEquals(2, GameConfig.loginMode);
        assertEquals("1.0", UserSession.getInstance().getConfig().getGameInfo().getVersionName());
        assertEquals("security-demo", StubServer.last("/v1/system/init").get("productCode"));
        // Besides fetching the config, init starts QuickGameSdkService, which is seen as the
        // activity's next started service.
        assertEquals(QuickGameSdkService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void initRefusedByTheServerReportsFailure() {
        // The server refuses an unknown product code, and the game gets false rather than no
        // callback at all.
        QuickGameManager.getInstance().init(activity, "no-such-product", game);
        waitFor(() -> !game.inits.isEmpty());

        assertEquals(false, game.inits.get(0));
    }

    @Test
    public void logoutClearsTheSessionAndTheSavedLogin() {
        QuickGameManager.getInstance().init(activity, "security-demo", game);
        waitFor(() -> !game.inits.isEmpty());
        // The session is set by hand rather than through the login screen.
        UserSession.getInstance().setSession(LoginResult.parse(
                "{\"authToken\":\"t1\",\"userData\":{\"uid\":\"42\",\"userName\":\"ann\"}}"));
        // setLoginType(13) on a fresh service saves the current session as the last login, so
        // getLastToken then returns its token "t1".
        Robolectric.setupService(QuickGameSdkService.class).setLoginType(13);
        assertEquals("t1", QuickGameSdkService.getLastToken(activity));

        QuickGameManager.getInstance().logout(activity);

        assertNull(UserSession.getInstance().getSession());
        assertEquals(1, game.logouts);
        // After logout the saved token reads as an empty string, not null.
        assertEquals("", QuickGameSdkService.getLastToken(activity));
        // Logout must not report a login, so state 1 never appears.
        assertFalse(game.states.contains(1));
    }
}
