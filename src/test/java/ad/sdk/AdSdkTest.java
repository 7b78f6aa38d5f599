/*
 * Checks under Robolectric that the ad SDK's init and login reports reach the local StubServer
 * with readable fields, and that a host app's own product code and a missing manifest metadata
 * Bundle are handled. Each test starts the server, builds an Activity, hands it to SdkConfig and
 * then counts the requests already received. The await helper looks only at requests after that
 * count, because earlier tests leave their requests in the list and reports are sent off the test
 * thread.
 */
package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torrora.android.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdk.device.util.SdkNetwork;
import sdk.device.util.SdkUtils;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /** The first request on the path after the first {@code skip} requests; waits up to 20 s. */
    public static StubServer.Request await(String path, int skip) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<StubServer.Request> all = StubServer.received();
            // Math.min keeps subList valid when fewer requests exist than skip, e.g. skip 3 with
            // two received gives an empty view instead of an exception.
            for (StubServer.Request r : all.subList(Math.min(skip, all.size()), all.size())) {
                if (r.path.equals(path)) {
                    return r;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void initAndLoginReachTheAdServerDecoded() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().setContext(activity); // points the ad server at the stand-in
        // Without this count, await could match an init report left by an earlier test.
        int skip = StubServer.received().size();

        AdSdk.getInstance().init(activity, "security-demo");
        StubServer.Request init = await("/v1/api/init", skip);
        assertNotNull("init report", init);
        assertEquals("true", init.get("signOk"));
        assertEquals("Android", init.get("osName"));
        assertEquals("security-demo", init.get("productCode"));
        assertEquals(activity.getPackageName(), init.get("packageName"));
        // Kept so the login report can be checked to carry the same device id as the init report.
        String deviceId = init.get("deviceId");
        assertFalse(deviceId.isEmpty());

        AdSdk.getInstance().trackLogin("u-1", "bob");
        // The same skip works here because await filters by path, so the init request just found
        // is not returned.
        StubServer.Request login = await("/v1/user/login", skip);
        assertNotNull("login report", login);
        assertEquals("true", login.get("signOk"));
        assertEquals("u-1", login.get("uid"));
        assertEquals("bob", login.get("username"));
        assertEquals(deviceId, login.get("deviceId"));
        assertEquals("1", login.get("platform"));
    }

    @Test
    public void aHostAppsOwnProductCodeAndMissingMetaData() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().setContext(activity);
        int skip = StubServer.received().size();

        SdkNetwork.initSdk(activity, "host-code");
        assertEquals("host-code", await("/v1/api/init", skip).get("productCode"));

        // Clearing metaData through the shadow package info makes the app report a null Bundle;
        // getMetaData is expected to answer with an empty string rather than null or an exception.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = null;
        assertEquals("", SdkUtils.getMetaData(activity, "DEV_KEY"));
    }
}
