/*
 * Maps each request kind to its path in SdkConstants and sends the already signed parameters
 * through the shared ApiClient. Each method returns ApiClient's response, which holds result set
 * to false when every retry failed. SdkNetwork.doRequest picks which of these methods to call.
 */
package ad.sdk.net;

import sdk.device.util.SdkConstants;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequests {
    public static JSONObject initRequest(Map<String, String> params) {
        return ApiClient.getInstance().postWithRetry(SdkConstants.initPath, params);
    }
    public static JSONObject registerRequest(Map<String, String> params) {
        return ApiClient.getInstance().postWithRetry(SdkConstants.registerPath, params);
    }
    public static JSONObject loginRequest(Map<String, String> params) {
        return ApiClient.getInstance().postWithRetry(SdkConstants.loginPath, params);
    }
    public static JSONObject updateRoleInfoRequest(Map<String, String> params) {
        return ApiClient.getInstance().postWithRetry(SdkConstants.updateRoleInfoPath, params);
    }
    public static JSONObject paySuccessRequest(Map<String, String> params) {
        return ApiClient.getInstance().postWithRetry(SdkConstants.paySuccessPath, params);
    }
}
