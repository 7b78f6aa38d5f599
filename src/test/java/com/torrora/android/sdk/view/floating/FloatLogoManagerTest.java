/*
 * Drives the floating logo singleton through Robolectric's paused main looper. Each timed step
 * only happens when idle advances the clock. The first test shows the logo in state 2, lets it
 * pass through state 1 (widened to expandedWidth) to state 0, and opens and closes the menu
 * through a click. It then drags the logo, which docks at the right edge in state 3 and saves x in
 * preferences. The second test checks that without overlay consent the manager opens the settings
 * page and never attaches the logo.
 */
package com.torrora.android.sdk.view.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatLogoManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every main-looper task posted within the given delay, which is how the logo's timed
     * state changes happen in this test.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Every event shares downTime 0, so the down, moves and up form a single gesture.
     */
    private static MotionEvent touch(int action, long time, float x, float y) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void logoShowsDimsOpensTheMenuAndDocksAfterADrag() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatLogoManager m = FloatLogoManager.getInstance();
        m.init(app, true);
        m.addViews();
        m.setFloatViewShown(true);
        assertNotNull(m.logoView.getParent());
        assertEquals(View.VISIBLE, m.logoView.getVisibility());
        assertEquals(2, m.logoState);

        // Each 3000 ms step moves the logo one state down: from 2 to 1, then from 1 to 0.
        idle(3000);
        assertEquals(1, m.logoState);
        assertEquals(m.expandedWidth, m.logoParams.width);
        idle(3000);
        assertEquals(0, m.logoState);

        m.logoView.performClick();
        idle(500);
        assertEquals(24, m.floatView.getCurrActionState());
        assertEquals(View.VISIBLE, m.floatView.getVisibility());
        // Clicking the third menu entry starts a service and then closes the menu.
        m.floatView.entries[2].performClick();
        assertEquals("float_thrid_page", shadowOf(app).getNextStartedService().getAction());
        idle(500);
        assertEquals(21, m.floatView.getCurrActionState());
        assertEquals(View.GONE, m.floatView.getVisibility());

        // The drag runs from x 10 to x 250 over 1200 ms at a fixed y. After the up event, 1000 ms
        // of idling lets the logo settle against the right edge.
        m.logoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 100));
        m.logoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400, 150, 100));
        m.logoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 800, 250, 100));
        m.logoView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1200, 250, 100));
        idle(1000);
        // Docked means x is the display width minus the logo size. For example, a 480 px wide
        // display and a 48 px logo give x 432.
        int rightEdge = m.displayMetrics.widthPixels - m.logoSize;
        assertEquals(rightEdge, m.logoParams.x);
        assertEquals(3, m.logoState);
        // The default of -1 makes the check fail if no position was saved.
        assertEquals(rightEdge, app.getSharedPreferences("floatview", 0).getInt("floatview.x", -1));

        m.setFloatViewShown(false);
        assertEquals(View.GONE, m.logoView.getVisibility());
    }

    @Test
    public void withoutOverlayConsentTheSettingsPageIsAsked() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatLogoManager m = FloatLogoManager.getInstance();
        // The singleton keeps this flag between tests, so it is reset here to let addViews ask for
        // consent again.
        m.overlayPermissionAsked = false;
        m.init(app, true);
        m.addViews();

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(m.logoView.getParent());
    }
}
