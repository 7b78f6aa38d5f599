package com.torrora.android.sdk.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesManagerTest {

    static class Results extends LoginCallback {
        final List<String> failures = new ArrayList<>();
        final List<String> successes = new ArrayList<>();

        @Override
        public void onLoginSuccess(String id, String name, String token, String email, String openType) {
            successes.add(name);
        }

        @Override
        public void onLoginFailed(String message) {
            failures.add(message);
        }
    }

    @Test
    public void signInWithoutAnAccountFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();
        PlayGamesManager manager = PlayGamesManager.getInstance();
        manager.init(activity, results);

        manager.login();
        assertEquals(9004, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(manager.onActivityResult(9004, Activity.RESULT_CANCELED, null));

        assertEquals(1, results.failures.size());
        assertTrue(results.successes.isEmpty());
    }
}
