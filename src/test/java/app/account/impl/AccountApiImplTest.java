/*
 * Drives the account client from AccountApiFactory in both directions: authorize turns request
 * parameters into an Activity launch with extras, and authorizeFromIntent turns a reply Intent
 * back into a callback. The shared callback appends every BundleMessage or error Intent to got in
 * delivery order, so tests read results by index.
 */
package app.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.api.AccountApi;
import app.account.core.callback.ResponseCallback;
import app.account.core.request.AuthCallback;
import app.account.core.request.AuthRequest;
import app.share.response.BundleMessage;

@RunWith(RobolectricTestRunner.class)
public class AccountApiImplTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Mixed list of responses and error Intents; index 0 is the first delivery in the current
     * test.
     */
    private final List<Object> got = new ArrayList<>();
    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onResponse(BundleMessage message) {
            got.add(message);
        }

        @Override
        public void onErrorIntent(Intent intent) {
            got.add(intent);
        }
    };

    @Test
    public void authorizeOpensWebPageWithNormalisedScopes() {
        // The key "ck-1" given here is expected back unchanged in the client key extra.
        AccountApi api = AccountApiFactory.createClient(activity, new ClientConfig("ck-1"));
        AuthRequest.Params params = new AuthRequest.Params();
        // Spaces, an empty entry and the repeated "mobile" should collapse into the three names
        // user_info, mobile and friend_relation.
        params.scope = "user_info, mobile";
        params.optionalScope = "mobile,,friend_relation";
        params.state = "s-7";

        // the platform app is not installed here, so the web page opens
        assertTrue(api.authorize(params, "com.ss.android.ugc.aweme",
                "openauthorize.AwemeAuthorizedActivity", "AuthEntryActivity"));

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAuthorizeActivity.class.getName(), page.getComponent().getClassName());
        Bundle extras = page.getExtras();
        // Comparing as sets ignores order and repeats, so this fixes which scope names are sent,
        // not their count or order.
        assertEquals(new HashSet<>(Arrays.asList("user_info", "mobile", "friend_relation")),
                new HashSet<>(Arrays.asList(extras.getString("_aweme_open_sdk_params_scope").split(","))));
        assertEquals(1, extras.getInt("_aweme_open_sdk_params_type"));
        assertEquals("ck-1", extras.getString("_aweme_open_sdk_params_client_key"));
        assertEquals("s-7", extras.getString("_aweme_open_sdk_params_state"));
        // The caller entry extra is the app's package name and the given entry class name joined
        // by a dot.
        assertEquals(activity.getPackageName() + ".AuthEntryActivity",
                extras.getString("_aweme_open_sdk_params_caller_local_entry"));
    }

    @Test
    public void resultIntentBecomesTheCallbacksResponse() {
        AccountApi api = AccountApiFactory.createClient(activity, new ClientConfig("ck-1"));
        Intent reply = new Intent()
                .putExtra("_aweme_open_sdk_params_type", 2)
                .putExtra("_aweme_open_sdk_params_error_code", 0)
                .putExtra("_aweme_open_sdk_params_auth_code", "code-42")
                .putExtra("_aweme_open_sdk_params_state", "s-7");

        // A reply with error code 0 and an auth code is accepted and parsed into an AuthCallback
        // passed to onResponse.
        assertTrue(api.authorizeFromIntent(reply, callback));
        AuthCallback response = (AuthCallback) got.get(0);
        assertEquals("code-42", response.code);
        assertEquals("s-7", response.state);
        assertEquals(0, response.errorCode);

        // a success without an authorization code is not a reply the app can use
        Intent noCode = new Intent().putExtra("_aweme_open_sdk_params_type", 2)
                .putExtra("_aweme_open_sdk_params_error_code", 0);
        // Without a code, authorizeFromIntent returns false and hands the very same Intent object
        // to onErrorIntent, which assertSame checks by identity.
        assertFalse(api.authorizeFromIntent(noCode, callback));
        assertSame(noCode, got.get(1));
    }
}
