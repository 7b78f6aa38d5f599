/*
 * Signs a fixed login parameter map with RequestSigner, posts it through ApiRequests.loginRequest
 * to the StubServer, and expects a true result flag and the username to arrive unchanged.
 * SdkConfig receives the application context before signing and sending.
 */
package ad.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrora.android.sdk.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private static HashMap<String, Object> login(String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "u-7");
        params.put("username", username);
        // A fixed time value keeps the signed input identical on every run.
        params.put("time", 1700000000000L);
        return params;
    }

    @Test
    public void theServerAcceptsTheSignedRequest() {
        StubServer.start();
        SdkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        Map<String, String> signed = RequestSigner.signParams(login("bob"));

        JSONObject accepted = ApiRequests.loginRequest(signed);
        assertTrue(accepted.optBoolean("result"));
        assertEquals("bob", StubServer.last("/v1/user/login").get("username"));
    }
}
