/*
 * Walks the task screen end to end with a registered player, a bound SDK service and the stub
 * server's tasks. The test waits for the invite and like lists to load, then checks the init
 * request and the invite rows. It switches to the like tab and sends a like event through the
 * activity's binder. Finally it taps the like row to claim the award and waits until that task is
 * finished, with the expected claim request sent.
 */
package com.torrora.android.sdk.facebook.ui;

import static com.torrora.android.sdk.activity.LoginRig.idle;
import static com.torrora.android.sdk.activity.LoginRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.torrora.android.sdk.activity.ScreensRig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.QuickGameSdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ScreenEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookTaskActivityTest {

    @Test
    public void listsShowTheServerTasksAndATapClaimsAnAward() throws Exception {
        ScreensRig.register("fbtasks1");
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QuickGameSdkService.class).setAction(QuickGameSdkService.ACTION_FACEBOOK);
        // Routes the activity's bindService for this action to this service instance, so the
        // screen receives the service's Facebook binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, QuickGameSdkService.class),
                Robolectric.setupService(QuickGameSdkService.class).onBind(bind));
        // Cleared before the screen loads; the wait below expects two invite tasks and one like
        // task from the stub.
        ScreenEndpoints.tasks.clear();
        FacebookTaskActivity activity = Robolectric.buildActivity(FacebookTaskActivity.class,
                new Intent().putExtra("serverInfo", "S1").putExtra("roleInfo", "Knight")).setup().get();

        waitFor(() -> activity.inviteTasks.size() == 2 && activity.likeTasks.size() == 1);
        // The server info extra passed in the intent goes out with the init request.
        assertEquals("S1", StubServer.last("/v1/auth/fbActInit").get("serverInfo"));
        ListView invites = activity.findViewById(R.id.inviteListView);
        // populateItems lays out the adapter's rows so child views exist to count and click.
        shadowOf(invites).populateItems();
        assertEquals(2, invites.getChildCount());

        // The second tab of the choice bar shows the like list.
        activity.choiceBar.tabContainer.getChildAt(1).performClick();
        idle();
        assertTrue(activity.likeList.isVisible());
        // The like event makes the task claimable, and the row tap after it sends the claim.
        activity.binder.fbLikeEvent("S1", "Knight", "page", "https://www.facebook.com/");
        waitFor(() -> activity.likeTasks.get(0).canClaimLikeAward());
        ListView likes = activity.findViewById(R.id.likeListView);
        shadowOf(likes).populateItems();
        likes.getChildAt(0).performClick();
        // After the claim the list still has its one task, now marked finished.
        waitFor(() -> activity.likeTasks.size() == 1 && activity.likeTasks.get(0).isFinished());
        assertEquals("3", StubServer.last("/v1/auth/fbUserClaimEvent").get("actId"));
    }
}
