/*
 * Serves as the single entry point that the host app calls. init must run first: it keeps the
 * activity, gives SdkNetwork its application context, turns the attribution library's tracking on
 * or off from the DEV_KEY meta-data, and starts the advertising id lookup. Each track method then
 * does two separate steps. The first sends an event to the attribution library, and only while
 * trackingEnabled is set. The second queues a server request through SdkNetwork. Login and
 * registration store the user in SdkConstants, and the role and purchase reports read that stored
 * user back. The getDevice methods read identifiers from DeviceInfo.
 */
package ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLibCore;

import sdk.device.util.DeviceInfo;
import sdk.device.util.SdkConstants;
import sdk.device.util.SdkNetwork;
import sdk.device.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSdk {

    public static final String tag = "qk.ad.sdk.qas";

    /**
     * This field is volatile so that the double-checked locking in getInstance never hands out a
     * reference to a half-built object.
     */
    public static volatile AdSdk instance;

    public Activity activity = null;

    /**
     * This flag is static and set only by init. It stays false, and no attribution events are
     * sent, until init finds a non-empty DEV_KEY.
     */
    public static boolean trackingEnabled;

    /**
     * Only one thread can create the instance. The second null check inside the lock stops a
     * thread that waited on the lock from replacing an instance another thread has just built.
     */
    public static AdSdk getInstance() {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }

        return instance;
    }

    public void trackRegistration(String uid, String username) {
        // The attribution step and the server step are in separate try blocks. A failure in one is
        // logged and does not stop the other.
        try {
            if (trackingEnabled) {
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_customer_user_id", uid);
                eventValues.put("af_customer_username", username);
                AppsFlyerLibCore.instance.trackEvent(
                        this.activity, "af_complete_registration", eventValues);
            }
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }

        try {
            // An empty or null username is replaced by the uid before it is sent to the server and
            // stored. For example, uid "42" with username "" is reported as "42"/"42". The
            // attribution event above still receives the original empty name.
            if (TextUtils.isEmpty(username)) {
                username = uid;
            }

            SdkNetwork.register(uid, username);

            // The user is stored only after register returns without throwing. trackRoleUpdate and
            // trackPurchase read these fields, and they stay "" until a registration or login has
            // happened.
            SdkConstants.customerUserId = uid;
            SdkConstants.customerUsername = username;
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
    }

    public String getDeviceUid(Context context) {
        return DeviceInfo.getInstance(context).generateDeviceId(context);
    }

    public String getAdvertisingId(Context context) {
        return DeviceInfo.getInstance(context).getDeviceIdentity();
    }

    /**
     * Returns "" when the context is null or when DeviceInfo throws, so the caller never gets null
     * from this path.
     */
    public String getDeviceToken(Context context) {
        if (context == null)
            return "";
        String result = "";
        try {
            result = DeviceInfo.getInstance(context).getSerialNo();
        } catch (Exception ex) {
        }
        return result;
    }

    public void trackLogin(String uid, String username) {
        try {
            if (trackingEnabled) {
                // Login also sets the attribution library's customer user id, which registration
                // does not do, and it does this before sending the login event.
                AppsFlyerLibCore.instance.setCustomerUserId(uid);
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_customer_user_id", uid);
                eventValues.put("af_customer_username", username);
                AppsFlyerLibCore.instance.trackEvent(
                        this.activity, "af_login", eventValues);
            }
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
        try {
            // The same empty-username rule as in trackRegistration applies here: the uid takes the
            // username's place for the server and the stored fields.
            if (TextUtils.isEmpty(username)) {
                username = uid;
            }

            SdkNetwork.login(uid, username);

            SdkConstants.customerUserId = uid;
            SdkConstants.customerUsername = username;
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
    }

    public void trackRoleUpdate(Boolean isCreate,
                                String gameRoleId, String gameRoleName,
                                String gameRoleLevel, String gameRoleServerId,
                                String gameRoleServerName, String gameRoleBalance,
                                String vipLevel, String partyName) {
        try {
            if (trackingEnabled) {
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_isCreateRole", isCreate);
                eventValues.put("af_roleId", gameRoleId);
                eventValues.put("af_roleName", gameRoleName);
                eventValues.put("af_roleLevel", gameRoleLevel);
                eventValues.put("af_roleServerId", gameRoleServerId);
                eventValues.put("af_roleServerName", gameRoleServerName);
                eventValues.put("af_roleBalance", gameRoleBalance);
                eventValues.put("af_roleVipLevel", vipLevel);
                eventValues.put("af_rolePartyName", partyName);
                AppsFlyerLibCore.instance.trackEvent(
                        this.activity, "af_updateRoleInfo", eventValues);
            }
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
        try {
            // The role update goes to the server with the user stored by the last login or
            // registration, not with a user passed in by the caller.
            SdkNetwork.updateRoleInfo(
                    isCreate, gameRoleId, gameRoleName, gameRoleLevel, gameRoleServerId,
                    gameRoleServerName, gameRoleBalance, vipLevel, partyName,
                    SdkConstants.customerUserId, SdkConstants.customerUsername);
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
    }

    public void trackPurchase(String orderAmount, String cpOrderNo,
                              String goodsID, String goodsName,
                              String currency, String gameRoleId,
                              String gameRoleName, String gameRoleLevel,
                              String gameRoleServerId, String gameRoleServerName) {
        try {
            if (trackingEnabled) {
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_order_id", cpOrderNo);
                // The order amount is passed to the attribution library unchanged, as the caller's
                // string.
                eventValues.put("af_revenue", orderAmount);
                eventValues.put("af_content_type", goodsName);
                eventValues.put("af_content_id", goodsID);
                eventValues.put("af_currency", currency);
                AppsFlyerLibCore.instance.trackEvent(
                        this.activity, "af_purchase", eventValues);
            }
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
        try {
            // This is sent to the server whether or not attribution tracking is on. The uid and
            // username come from SdkConstants.
            SdkNetwork.paySuccess(
                    orderAmount, cpOrderNo, goodsID, goodsName,
                    SdkConstants.customerUserId, SdkConstants.customerUsername,
                    currency, gameRoleId, gameRoleName, gameRoleLevel,
                    gameRoleServerId, gameRoleServerName);
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
    }

    /**
     * init must come before the track methods. Until it runs, activity is null, and SdkNetwork has
     * no context unless the init task has already set one. Without a context, addCommonParams
     * returns null and doRequest sends nothing.
     */
    public void init(Activity activity, String productCode) {
        this.activity = activity;
        // The application context is kept rather than the activity, and background tasks use it
        // through SdkNetwork.appContext.
        SdkNetwork.setContext(activity.getApplicationContext());

        try {
            String devKey = SdkUtils.getMetaData(activity, "DEV_KEY");
            // A missing or empty DEV_KEY meta-data value leaves attribution tracking off for every
            // later track call. The server reports still go out.
            if (TextUtils.isEmpty(devKey)) {
                trackingEnabled = false;
            } else {
                trackingEnabled = true;
                AppsFlyerLibCore.instance.startTracking(activity.getApplication(), devKey);
                AppsFlyerLibCore.instance.reportTrackSession(activity);
            }
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }

        try {
            // The lookup runs off the calling thread, and its result arrives in AdIdInitializer,
            // which then starts the init request.
            SdkUtils.runInBackground(
                    activity, new AdIdInitializer(this, productCode, activity));
        } catch (Exception ex) {
            SdkUtils.logError(ex);
        }
    }

    /**
     * Like getDeviceToken, this returns "" when the context is null or DeviceInfo throws.
     */
    public String getDeviceId(Context context) {
        if (context == null)
            return "";
        String result = "";
        try {
            result = DeviceInfo.getInstance(context).getDeviceId();
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * This also falls back to "" when the context is null or the lookup throws.
     */
    public String getDeviceExtra(Context context) {
        if (context == null)
            return "";
        String result = "";
        try {
            result = DeviceInfo.getInstance(context).getShortDeviceId();
        } catch (Exception ex) {
        }
        return result;
    }
}
