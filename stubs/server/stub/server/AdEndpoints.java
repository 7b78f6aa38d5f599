/*
 * Part of the server stand-in: the ad server (device init, register, login, role update and payment
 * reports of the ad SDK) and the SDK server's role report and event report. Codec has already decoded
 * each body; StubServer.received() keeps every report. An ad report whose signature does not match
 * its data is refused.
 */
package stub.server;

public final class AdEndpoints {

    /** The ad server's report paths (sdk.device.util.SdkConstants). */
    static final String[] AD_PATHS = {"/v1/api/init", "/v1/user/register", "/v1/user/login",
            "/v1/user/updateGameRoleInfo", "/v1/payment/paySuccess"};

    private AdEndpoints() {
    }

    static void register() {
        for (String path : AD_PATHS) {
            StubServer.register(path, AdEndpoints::adReport);
        }
        StubServer.register("/v1/auth/setGameRoleInfo", AdEndpoints::roleInfo);
        StubServer.register("/v1/system/dmsg", AdEndpoints::event);
    }

    private static String adReport(StubServer.Request request) {
        if (!"true".equals(request.get("signOk"))) {
            return "{\"result\":false,\"error\":\"sign does not match\"}";
        }
        return "{\"result\":true}";
    }

    /** RoleInfoSubmitter: uid and the role's id are required. */
    private static String roleInfo(StubServer.Request request) {
        if (isEmpty(request.get("uid")) || isEmpty(request.get("gameRoleId"))) {
            return "{\"result\":false,\"error\":\"uid and gameRoleId are required\"}";
        }
        return "{\"result\":true}";
    }

    /** EventReporter: func_code is the event's action type. */
    private static String event(StubServer.Request request) {
        if (isEmpty(request.get("func_code"))) {
            return "{\"result\":false,\"error\":\"func_code is required\"}";
        }
        return "{\"result\":true}";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
