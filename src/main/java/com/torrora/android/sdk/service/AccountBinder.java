/*
 * Runs account operations for a signed-in user: fetching a migration code, refreshing user info,
 * changing the password, and binding or unbinding a third-party account. Each public method wraps
 * one ApiRequests call in a Runnable and hands it to service.execute. Every request is built by
 * RequestBuilder from the service and a parameter map that holds the current uid read from the
 * UserSession singleton. Replies are read as JSON with a boolean result key, and outcomes go back
 * through the service's sendResult, sendStatus or sendError under a per-operation action string.
 * Error texts are resolved by the private broadcastError, which the tasks reach through the static
 * dispatchResult.
 */
package com.torrora.android.sdk.service;

import android.os.Binder;
import android.text.TextUtils;

import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.googleplay.BindPrompt;
import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;
import com.torrora.android.sdk.googleplay.LoginCallback;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关操作
 */

public class AccountBinder extends Binder {
    /**
     * The service that supplies execute, the send methods, string resources and the request
     * context; it is set once by the constructor.
     */
    public QuickGameSdkService service;

    public AccountBinder(QuickGameSdkService service) {
        this.service = service;
    }

    /**
     * Static accessor used by the anonymous Runnables to reach the service of the enclosing binder
     * instance.
     */
    public static QuickGameSdkService getService(AccountBinder binder) {
        return binder.service;
    }

    /**
     * The session is checked on the caller's thread before queuing, and read again inside the
     * task, so a logout in between throws there and sends the FAIL action.
     */
    public void getCdkey() {
        // Both a session and its user data must exist. If either is missing, the FAIL action goes
        // out at once through broadcastError with the default message, and no request is queued.
        LoginResult session = UserSession.getInstance().getSession();
        if (session == null || session.getUserData() == null) {
            broadcastError("com.torrora.android.sdk.GET_CDKEY_FAIL", null);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("uid", UserSession.getInstance().getSession().getUserData().getUid());
                    // The map holds only uid. The reply is expected to carry a boolean result plus
                    // either a data or an error object.
                    JSONObject result = ApiRequests.viewMigrationCode(RequestBuilder.build(getService(AccountBinder.this), mapParam));
                    String cdkeyText = "cdkeyResult=" + result.toString();

                    // A failure reply has no "data"; it and any other failure send the FAIL action.
                    boolean success = result.getBoolean("result");
                    JSONObject data = result.optJSONObject("data");
                    if (success) {
                        // On success the data object's JSON text is the payload. The failure
                        // branch passes the server's error object text as it is instead of
                        // resolving a message, unlike the catch path below.
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.GET_CDKEY_SUCCESS", success, result.getJSONObject("data").toString());
                    } else {
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.GET_CDKEY_FAIL", success, result.getJSONObject("error").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached for a missing result key, a missing data or error object, or a
                    // failing request. Each ends in broadcastError with null, so the listener gets
                    // R.string.defaultError.
                    dispatchResult(AccountBinder.this, "com.torrora.android.sdk.GET_CDKEY_FAIL", null);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Forwards to the private broadcastError so the queued tasks share one message-resolution
     * path.
     */
    public static void dispatchResult(final AccountBinder binder, final String action, final JSONObject errorData) {
        binder.broadcastError(action, errorData);
    }

    public void getUserInfo() {
        // Same pre-check as getCdkey: without a session or user data, GET_USERINFO_ERROR is sent
        // with the default message and nothing is queued.
        LoginResult session = UserSession.getInstance().getSession();
        if (session == null || session.getUserData() == null) {
            broadcastError("com.torrora.android.sdk.GET_USERINFO_ERROR", null);
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("uid", UserSession.getInstance().getSession().getUserData().getUid());
                    JSONObject result = ApiRequests.getUserInfo(RequestBuilder.build(getService(AccountBinder.this), mapParam));
                    String userInfoText = "userInfoResult======" + result.toString();
                    if (result.getBoolean("result")) {
                        JSONObject data = result.getJSONObject("data");

                        // updateUserInfo parses data into the session's user info. It returns
                        // false when parsing yields nothing or throws, which sends
                        // GET_USERINFO_ERROR without any server detail.
                        if (UserSession.getInstance().updateUserInfo(data)) {
                            // Success sends no payload; the refreshed info is held by the current
                            // session's LoginResult.
                            getService(AccountBinder.this).sendResult("com.torrora.android.sdk.GET_USERINFO", true, null);
                        } else {
                            boolean debug = QGLog.isDebug;
                            dispatchResult(AccountBinder.this, "com.torrora.android.sdk.GET_USERINFO_ERROR", null);
                        }
                    } else {
                        // Passing the whole reply lets broadcastError pull error.message from it;
                        // for example, {"result":false,"error":{"message":"x"}} sends "x".
                        dispatchResult(AccountBinder.this, "com.torrora.android.sdk.GET_USERINFO_ERROR", result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchResult(AccountBinder.this, "com.torrora.android.sdk.GET_USERINFO_ERROR", null);

                }
            }
        };
        service.execute(task);
    }

    /**
     * Unlike getCdkey and getUserInfo, the session check runs inside the task, so a missing
     * session or missing user data is also reported from the executor under MODIYF_PASSWORD.
     */
    public void modifyPassword(final String oldPassword, final String newPassword) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().getSession() == null) {
                    dispatchResult(AccountBinder.this, "com.torrora.android.sdk.MODIYF_PASSWORD", null);
                    return;
                }
                QGUserData data = UserSession.getInstance().getSession().getUserData();

                if (data == null) {
                    dispatchResult(AccountBinder.this, "com.torrora.android.sdk.MODIYF_PASSWORD", null);
                    return;
                }
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", data.getUid());
                    // Both passwords pass through ConfigReader.encodePassword before they go into
                    // the map, so the raw values are not placed in the request parameters.
                    params.put("oldPassword", ConfigReader.encodePassword(oldPassword));
                    params.put("newPassword", ConfigReader.encodePassword(newPassword));
                    JSONObject result = ApiRequests.changePassword(RequestBuilder.build(getService(AccountBinder.this), params));
                    if (result.getBoolean("result")) {
                        // Success uses sendStatus with true and carries no data.
                        getService(AccountBinder.this).sendStatus("com.torrora.android.sdk.MODIYF_PASSWORD", true);
                    } else {
                        // A failure reply reaches sendError twice under the same action. The first
                        // call sends this fixed text, and the dispatchResult call below sends the
                        // server's error.message or the default string.
                        getService(AccountBinder.this).sendError("com.torrora.android.sdk.MODIYF_PASSWORD", "You have changed the password. Please try again next time when you login to the game.");
                        dispatchResult(AccountBinder.this, "com.torrora.android.sdk.MODIYF_PASSWORD", result);
                    }
                } catch (Exception e) {
                    // Any exception here, including one from encodePassword or from the request,
                    // ends in a single default-message error, and the exception is not printed.
                    dispatchResult(AccountBinder.this, "com.torrora.android.sdk.MODIYF_PASSWORD", null);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Every branch reports through sendResult rather than sendError, so THIRD_LOGIN_BIND listeners
     * get either the server's data or error JSON text or the fallback error text.
     */
    public void bindThirdParty(final String userOpenId, final String otherAccountName, final String openType, final String accessToken, final String appToken) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().getSession() == null) {
                    // The fallback error object is {"id":0,"message":""}, built the same way in
                    // each failure branch of bind and unbind. JSONObject.put declares
                    // JSONException, which is why it sits in an inner try.
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_BIND", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }

                LoginResult session = UserSession.getInstance().getSession();

                QGUserData userData = session.getUserData();
                if (userData == null) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_BIND", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }

                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    // The access token is sent under the key access_token while the other keys are
                    // camelCase; the keys go out exactly as written here.
                    mapParam.put("uid", userData.getUid());
                    mapParam.put("userOpenId", userOpenId);
                    mapParam.put("otherAccountName", otherAccountName);
                    mapParam.put("openType", openType);
                    mapParam.put("access_token", accessToken);
                    mapParam.put("appToken", appToken);
                    JSONObject result = ApiRequests.bindOtherSdk(RequestBuilder.build(getService(AccountBinder.this), mapParam));
                    boolean success = result.getBoolean("result");
                    result.toString();
                    if (success) {
                        // A successful reply must hold a data object. If that object is missing,
                        // getJSONObject throws and the catch sends the fallback error instead.
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_BIND", success, result.getJSONObject("data").toString());
                    } else {
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_BIND", success, result.getJSONObject("error").toString());
                        // After the failure is reported, a prompt is created and shown from inside
                        // the task when openType equals that prompt's OPEN_TYPE. The two checks
                        // are independent, and both callbacks do nothing on completion.
                        if (GuestUpgradePrompt.OPEN_TYPE.equals(openType)) {
                            GuestUpgradePrompt guestUpgrade = new GuestUpgradePrompt();
                            guestUpgrade.setCallback(new LoginCallback() {
                                @Override
                                public void onComplete() {
                                }
                            });
                            guestUpgrade.show();
                        }
                        if (BindPrompt.OPEN_TYPE.equals(openType)) {
                            BindPrompt bindPrompt = new BindPrompt();
                            bindPrompt.setCallback(new LoginCallback() {
                                @Override
                                public void onComplete() {
                                }
                            });
                            bindPrompt.show();
                        }
                    }
                } catch (Exception e) {
                    // Covers request failures and replies without result, data or error. The
                    // caller sees false with the fallback {"id":0,"message":""} text.
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_BIND", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        };
        service.execute(task);
    }

    /**
     * Follows the same flow as bindThirdParty under THIRD_LOGIN_UNBIND, but sends only uid,
     * userOpenId and openType and shows no prompt on failure.
     */
    public void unbindThirdParty(final String userOpenId, final String openType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().getSession() == null) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }

                if (UserSession.getInstance().getSession().getUserData() == null) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                QGUserData userData = UserSession.getInstance().getSession().getUserData();

                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("uid", userData.getUid());
                    mapParam.put("userOpenId", userOpenId);
                    mapParam.put("openType", openType);
                    // The reply handling matches bind: on success the data object's text is sent,
                    // on failure the error object's text, and a missing object falls into the
                    // catch.
                    JSONObject result = ApiRequests.unbindOtherInfo(RequestBuilder.build(getService(AccountBinder.this), mapParam));
                    boolean success = result.getBoolean("result");
                    if (success) {
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", success, result.getJSONObject("data").toString());
                    } else {
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", success, result.getJSONObject("error").toString());
                    }

                } catch (Exception e) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(AccountBinder.this).sendResult("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    /**
     * Turns an optional reply into one message for sendError. A reply of
     * {"error":{"message":"bad"}} sends "bad"; null, a reply without error, or an error without a
     * message string sends R.string.defaultError.
     */
    private void broadcastError(String action, JSONObject errorData) {
        String errorMessage = null;
        if (errorData != null && errorData.has("error")) {
            try {
                // Only error.message is read. A JSONException, raised when error is not an object
                // or has no message, falls back to the default string.
                errorMessage = errorData.getJSONObject("error").getString("message");
            } catch (JSONException ex) {
                errorMessage = service.getString(R.string.defaultError);
            }
        }


        // Also catches an empty message string, so sendError receives either non-empty server text
        // or the default resource string.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = service.getString(R.string.defaultError);
        }
        service.sendError(action, errorMessage);
    }
}
