/*
 * Posts requests to paths under SdkConstants.baseUrl through HttpClientUtil. A null response
 * counts as a failed attempt, and up to maxAttempts posts are made. When every attempt fails, a
 * JSON object with result set to false is returned, so callers do not receive null from this path.
 * One shared instance is created lazily by a holder class.
 */
package ad.sdk.net;

import com.torrora.android.sdk.server.HttpClientUtil;

import sdk.device.util.SdkConstants;

import java.util.Map;

import org.json.JSONObject;

public class ApiClient {
    public static final String tag = "qk.ad.sdk.cm";

    public final int maxAttempts = 3;

    public ApiClient() {
    }

    public JSONObject postWithRetry(
            String aPath, Map<String, String> params) {
        int tries = 0;
        JSONObject response = null;
        // The pre-increment means tries is 1, 2 and 3 on the passes, so at most three posts are
        // made. For example, if the first post returns null and the second returns JSON, exactly
        // two posts are made. The URL is rebuilt on each pass, so a change to baseUrl takes effect
        // on the next attempt.
        while ((++tries) <= maxAttempts) {
            String addr = String.format("%s%s", SdkConstants.baseUrl, aPath);
            response = HttpClientUtil.post(addr, params);
            if (response == null) {
                continue;
            }
            break;
        }
        if (response == null) {
            /*Response null, means all attempts failed*/
            try {
                response = new JSONObject();
                response.put("result", false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return response;
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder only on its first use, which gives a lazy single instance
     * without explicit locking.
     */
    private static class InstanceHolder {
        public static ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }
}
