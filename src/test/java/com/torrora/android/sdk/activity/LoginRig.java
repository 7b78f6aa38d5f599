package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameManagerTest;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Shared setup of the login screen tests: the stand-in server, the SDK initialised by the game
 * (QuickGameManager.init), the system's part of binding the SDK service, and the login screen
 * started as QuickGameManager.login starts it.
 */
public final class LoginRig {

    public final Activity game;
    public final QuickGameManagerTest.GameCallback callback = new QuickGameManagerTest.GameCallback();

    /**
     * Order matters: the server first, then session, agreement, last login and preferences are
     * cleared so no earlier test's saved login opens the account dialog; the bindings are mapped
     * before init.
     */
    public LoginRig() {
        StubServer.start();
        UserSession.getInstance().setSession(null);
        SdkConfig.agreement = null;
        Application app = RuntimeEnvironment.getApplication();
        QuickGameSdkService.clearLastLogin(app);
        app.getSharedPreferences("information", 0).edit().clear().commit();
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);
        // Robolectric does not bind services by itself; each action the SDK binds with is mapped
        // to this service's binder.
        for (String action : new String[]{QuickGameSdkService.ACTION_LOGIN, QuickGameSdkService.ACTION_ACCOUNT}) {
            Intent intent = new Intent(app, QuickGameSdkService.class).setAction(action);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, QuickGameSdkService.class), service.onBind(intent));
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before onCreate and init so they find no receiver left from an earlier test.
        forgetReceiverOfEarlierTest();
        QuickGameManager.getInstance().onCreate(game);
        QuickGameManager.getInstance().init(game, "security-demo", callback);
        // init reports through the callback asynchronously.
        waitFor(() -> !callback.inits.isEmpty());
        // Tests that need switch account turn it on themselves.
        GameConfig.hasSwitchAccount = false;
    }

    /** The SDK singleton keeps its receiver, registered on the application of an earlier test. */
    private static void forgetReceiverOfEarlierTest() {
        try {
            java.lang.reflect.Field receiver = QuickGameManager.class.getDeclaredField("loginReceiver");
            receiver.setAccessible(true);
            receiver.set(QuickGameManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The login screen as QuickGameManager.login opens it. */
    public HWLoginActivity openLogin() {
        QuickGameManager.getInstance().login(game);
        // login only records the intent; the screen is built from it because Robolectric starts no
        // activity.
        Intent started = shadowOf(game).getNextStartedActivity();
        HWLoginActivity screen = Robolectric.buildActivity(HWLoginActivity.class, started).setup().get();
        idle();
        return screen;
    }

    /** The screen the login host shows now. */
    public static androidx.fragment.app.Fragment shown(HWLoginActivity screen) {
        // The first child of the content view holds the fragment now shown, so its id finds that
        // fragment.
        return screen.getSupportFragmentManager().findFragmentById(((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getId());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the SDK's requests run on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        // 20 seconds at most; each round advances the main looper 20 ms and sleeps 20 ms so the
        // request threads can post their answers.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast reads text. */
    public static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Rethrown with the latest toast text so a wrong message shows in the failure.
            throw new AssertionError("no toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        // Idling before lets pending layout and visibility changes apply; idling after runs what
        // the click posted.
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    /** A tap on a view that handles touches itself (the login screen's labels). */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Down then up at (0, 0) with zero times and no meta state, enough for a view that reads
        // the touch itself.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }
}
