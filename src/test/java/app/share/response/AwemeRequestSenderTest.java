/*
 * Checks that AwemeRequestSender.sendRequest returns false for a share message carrying only a
 * title. It also checks that no Activity is started on the host activity as a result.
 */
package app.share.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
    public void invalidShareRequestIsRefused() {
        // nothing to share: neither a link nor an image
        BundleMessage.ShareMessage empty = new BundleMessage.ShareMessage();
        empty.title = "My game";

        assertFalse(sender.sendRequest("MainActivity", "com.ss.android.ugc.aweme",
                "share.SystemShareActivity", empty));
        // getNextStartedActivity returns null only when the activity started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
