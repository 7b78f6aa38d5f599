/*
 * Sends a request built by RequestBuilder to the stub server's init endpoint and checks what the
 * server decoded. SdkConfig gets the application context and product code first. build then turns
 * the params into a form in which only data and sign travel, and initSdk posts it. StubServer.last
 * returns the fields the server read, including those the builder adds by itself.
 */
package com.torrora.android.sdk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
public class RequestBuilderTest {

    @Test
    public void theServerAcceptsTheBuiltRequestAndReadsItsFields() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SdkConfig.getInstance().setContext(context); // points ApiClient at the sdk_server_url setting
        SdkConfig.getInstance().setProductCode("security-demo");
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "10001");
        // The Double 1.0 reaches the server as the string "1.0".
        params.put("amount", 1.0);
        // A null value is left out entirely: the server never sees a partyName key.
        params.put("partyName", null);

        Map<String, String> form = RequestBuilder.build(context, params);
        assertFalse("only data and sign travel", form.containsKey("uid"));
        JSONObject reply = ApiRequests.initSdk(form);

        // The reply's full text is the failure message, so a rejected request shows the server's
        // reason.
        assertTrue(reply.toString(), reply.getBoolean("result"));
        StubServer.Request got = StubServer.last("/v1/system/init");
        assertEquals("10001", got.get("uid"));
        assertEquals("1.0", got.get("amount"));
        assertFalse(got.params.containsKey("partyName"));
        // productCode, sdkVersion, platform, token and deviceId were not in params, so the builder
        // adds them to every request.
        assertEquals("security-demo", got.get("productCode"));
        assertEquals("204", got.get("sdkVersion"));
        assertEquals("1", got.get("platform"));
        assertFalse(got.get("token").isEmpty());
        assertFalse(got.get("deviceId").isEmpty());
    }
}
