package app.share.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.impl.ClientConfig;

@RunWith(RobolectricTestRunner.class)
public class AwemeRequestSenderTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AwemeRequestSender sender = new AwemeRequestSender(activity, new ClientConfig("ck-1"));

    @Test
    public void shareRequestGoesToThePlatformAppWithTheWrittenBundle() {
        BundleMessage.ShareMessage share = new BundleMessage.ShareMessage();
        share.targetUrl = "https://example.org/game";
        share.title = "My game";

        assertTrue(sender.sendRequest("MainActivity", "com.ss.android.ugc.aweme",
                "share.SystemShareActivity", share));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.ss.android.ugc.aweme",
                "com.ss.android.ugc.aweme.share.SystemShareActivity"), intent.getComponent());
        Bundle extras = intent.getExtras();
        assertEquals(3, extras.getInt("_aweme_open_sdk_params_type"));
        assertEquals("ck-1", extras.getString("_aweme_open_sdk_params_client_key"));
        assertEquals(activity.getPackageName(), extras.getString("_aweme_open_sdk_params_caller_package"));
        assertEquals("1", extras.getString("_aweme_open_sdk_params_caller_sdk_version"));
        assertEquals(activity.getPackageName() + ".MainActivity",
                extras.getString("_aweme_open_sdk_params_caller_local_entry"));
        BundleMessage.ShareMessage read = new BundleMessage.ShareMessage(extras);
        assertEquals("https://example.org/game", read.targetUrl);
        assertEquals("My game", read.title);
    }

    @Test
    public void invalidShareRequestIsRefused() {
        // nothing to share: neither a link nor an image
        BundleMessage.ShareMessage empty = new BundleMessage.ShareMessage();
        empty.title = "My game";

        assertFalse(sender.sendRequest("MainActivity", "com.ss.android.ugc.aweme",
                "share.SystemShareActivity", empty));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
