/*
 * Links the public AdSdk calls to the server. Each report is wrapped in a Runnable task and run
 * off the caller's thread: register on a new thread, the others on ThreadPoolManager. Each task
 * fills its own fields, calls addCommonParams to add the shared device and app fields, and then
 * calls doRequest, which signs the map and picks the API path from the request type. appContext is
 * shared by all tasks. It is set by setContext from AdSdk.init or by the init task, and while it
 * is null no request is built.
 */
package sdk.device.util;

import android.content.Context;

import ad.sdk.net.ApiRequests;
import ad.sdk.net.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkNetwork {
    public static final String tag = "qk.ad.sdk.aiu";

    /**
     * All tasks except the init task read this field, and the init task sets it as well. While it
     * is null, addCommonParams returns null and nothing is sent.
     */
    public static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void register(String uid, String username) {
        // Registration gets a new Thread of its own, while every other report goes to the shared
        // ThreadPoolManager.
        new Thread(new RegisterTask(uid, username)).start();
    }

    public static Context getContext() {
        return appContext;
    }

    public static void initSdk(Context context, String productCode) {
        // productCode is stored here as well as in AdIdInitializer, so the init task's common
        // parameters carry it even when initSdk is called directly.
        SdkConstants.productCode = productCode;
        ThreadPoolManager.getInstance().execute(new DeviceInfoTask(context));
    }

    public static void login(String uid, String username) {
        ThreadPoolManager.getInstance().execute(new LoginTask(uid, username));
    }

    public static void updateRoleInfo(Boolean isCreate,
                                      String gameRoleId, String gameRoleName,
                                      String gameRoleLevel, String gameRoleServerId,
                                      String gameRoleServerName, String gameRoleBalance,
                                      String vipLevel, String partyName,
                                      String uid, String username) {
        ThreadPoolManager.getInstance().execute(new RoleInfoTask(
                isCreate,
                uid, username, gameRoleId, gameRoleName, gameRoleLevel,
                gameRoleServerId, gameRoleServerName, gameRoleBalance, vipLevel, partyName));
    }

    public static void paySuccess(String orderAmount, String cpOrderNo,
                                  String goodsID, String goodsName,
                                  String uid, String username,
                                  String currency, String gameRoleId,
                                  String gameRoleName, String gameRoleLevel,
                                  String gameRoleServerId, String gameRoleServerName) {
        ThreadPoolManager.getInstance().execute(
                new PaySuccessTask(
                        uid, username,
                        orderAmount, cpOrderNo, goodsID, goodsName,
                        currency, gameRoleId, gameRoleName, gameRoleLevel,
                        gameRoleServerId, gameRoleServerName));
    }

    public static void doRequest(
            Context context, String reqType, HashMap<String, Object> reqParams) {
        // A null map, as addCommonParams returns when no context is stored, ends the request here
        // before signing.
        if (reqParams == null)
            return;
        JSONObject ret = null;
        try {
            Map<String, String> realParams = RequestSigner.signParams(reqParams);
            // The type is matched with contains, and the first match wins. For example, "login"
            // matches neither "init" nor "register", so it reaches the loginRequest branch. A type
            // that matches none of the five sends nothing.
            if (reqType.contains(SdkConstants.initType)) {
                ret = ApiRequests.initRequest(realParams);
            } else if (reqType.contains(SdkConstants.registerType)) {
                ret = ApiRequests.registerRequest(realParams);
            } else if (reqType.contains(SdkConstants.loginType)){
                ret = ApiRequests.loginRequest(realParams);
            } else if (reqType.contains(SdkConstants.updateRoleInfoType)) {
                ret = ApiRequests.updateRoleInfoRequest(realParams);
            } else if (reqType.contains(SdkConstants.paySuccessType)) {
                ret = ApiRequests.paySuccessRequest(realParams);
            }
        } catch (Exception ex) {
            // Any exception from signing or posting is printed and not thrown, so the background
            // task ends quietly.
            ex.printStackTrace();
        }
    }

    /**
     * Adds the shared fields to the caller's map and returns that same map. A null map is replaced
     * by a new one. Returns null, with nothing added, when appContext is not set.
     */
    public static HashMap<String, Object> addCommonParams(HashMap<String, Object> params) {

        if (appContext == null) {
            return null;
        }

        if (params == null) {
            params = new HashMap<String, Object>();
        }

        params.put("gameVersionCode", SdkConstants.gameVersionCode);

        params.put("gameVersion", SdkConstants.gameVersion);

        params.put("deviceId", DeviceInfo.getInstance(appContext).getDeviceId());

        params.put("adId", SdkConstants.adId);

        params.put("platform", SdkConstants.platformCode);

        params.put("productCode", SdkConstants.productCode);

        // time is stored as a Long of epoch milliseconds, and it is read on each call, so every
        // request carries the time it was built.
        params.put("time", System.currentTimeMillis());

        // channelCode is always sent as "".
        params.put("channelCode", "");

        params.put("adSdkVersion", SdkConstants.sdkVersion);

        params.put("androidId", DeviceInfo.getInstance(appContext).readAndroidId(appContext));

        return params;
    }
}
