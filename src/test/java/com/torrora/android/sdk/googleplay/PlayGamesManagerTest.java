/*
 * Exercises PlayGamesManager's sign-in steps through a recording LoginCallback. login starts a
 * sign-in activity for result. The test then feeds back three outcomes: a cancelled result, an OK
 * result carrying an account, and a direct onSignedIn call. The system property stub.signin.user
 * picks which player the sign-in returns. It is cleared in finally, so the last outcome and later
 * tests run with no user set.
 */
package com.torrora.android.sdk.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesManagerTest {

    /**
     * Records every callback in lists or a counter, so the test can assert both what arrived and
     * that nothing else did.
     */
    static class Results extends LoginCallback {
        final List<String> failures = new ArrayList<>();
        final List<String> successes = new ArrayList<>();
        int cancels;

        @Override
        public void onLoginSuccess(String id, String name, String token, String email, String openType) {
            // A success is stored as name and openType joined by one space, the form the assertion
            // compares against.
            successes.add(name + " " + openType);
        }

        @Override
        public void onLoginFailed(String message) {
            failures.add(message);
        }

        @Override
        public void onLoginCancelled() {
            cancels++;
        }
    }

    @Test
    public void aClosedSignInScreenCancelsAnAccountSignsThePlayerInAndAFailedPlayerLoadFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();
        PlayGamesManager manager = PlayGamesManager.getInstance();
        manager.init(activity, results);

        manager.login();
        // login must have started an activity for result with request code 9004, and the same code
        // is used for every result handed back.
        assertEquals(9004, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // onActivityResult returns true for this request code, and a RESULT_CANCELED with null
        // data counts as one cancel rather than a failure.
        assertTrue(manager.onActivityResult(9004, Activity.RESULT_CANCELED, null));
        assertEquals(1, results.cancels);

        System.setProperty("stub.signin.user", "ann");
        try {
            manager.onActivityResult(9004, Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
            // The success is delivered through the main looper, so it must be idled before the
            // lists are checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("stub.signin.user");
        }
        assertEquals(List.of("ann 17"), results.successes);
        assertTrue(results.failures.isEmpty());

        // With the property cleared, the player load fails. The failure list gets its message, and
        // successes stays at the one earlier entry.
        manager.onSignedIn(GoogleSignInAccount.createDefault());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Play Games player load failed"), results.failures);
        assertEquals(1, results.successes.size());
    }
}
