/*
 * Reports Facebook-related activity (share, claim, activity init, like, invite) for the signed-in
 * user to the server. Each public method builds a parameter map with the current uid from
 * UserSession plus its own arguments, wraps one ApiRequests call in a Runnable and passes it to
 * service.execute. Every outcome goes through sendResult under a per-operation action. On success
 * the payload is the reply's data array, and on failure it is the error object. Any exception,
 * including a missing session, produces false with the fallback JSON {"id":0,"message":""}.
 */
package com.torrora.android.sdk.service;

import android.os.Binder;

import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class FacebookBinder extends Binder {
    /**
     * The service that runs the queued tasks and receives the results; it is set once by the
     * constructor.
     */
    public QuickGameSdkService service;

    public FacebookBinder(QuickGameSdkService service) {
        this.service = service;
    }

    /**
     * Static accessor the anonymous Runnables use to reach the service of the enclosing binder.
     */
    public static QuickGameSdkService getService(FacebookBinder binder) {
        return binder.service;
    }

    /**
     * The four strings are sent unchanged, with fbUrl under the lowercase key fburl, and the
     * result is reported under FB_SHARE_EVENT.
     */
    public void fbShareEvent(final String serverInfo, final String roleInfo, final String fbUrl, final String shareStatus) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    // The uid is read without a null check. With no session or user data this
                    // throws, and the catch reports the fallback error under the same action.
                    param.put("uid",UserSession.getInstance().getSession().getUserData().getUid());
                    param.put("serverInfo", serverInfo);
                    param.put("roleInfo", roleInfo);
                    param.put("fburl", fbUrl);
                    param.put("shareStatus", shareStatus);
                    JSONObject apiResult = ApiRequests.reportFbShare(RequestBuilder.build(getService(FacebookBinder.this), param));

                    boolean success = apiResult.getBoolean("result");
                    String successText = "QGHttpHelper.fbShareEvent isSuccess = " + success;
                    boolean debug = QGLog.isDebug;
                    if (success) {
                        // A successful reply must carry data as a JSON array. An object there, or
                        // no data at all, makes getJSONArray throw, which turns into the fallback
                        // failure.
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_SHARE_EVENT", true, apiResult.getJSONArray("data").toString());
                    } else {
                        // The failure payload is the server's error object text; a reply without
                        // one throws and falls into the catch.
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_SHARE_EVENT", false, apiResult.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    // JSONObject.put declares JSONException, so the fallback is built in its own
                    // try. If building it fails, only a stack trace is printed and nothing is
                    // sent.
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_SHARE_EVENT", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    /**
     * Same flow as fbShareEvent, with actId and claimStatus as the extra keys, reported under
     * FB_USER_CLAIM_EVENT.
     */
    public void fbUserClaimEvent(final String serverInfo, final String roleInfo, final String actId, final String claimStatus) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("uid",UserSession.getInstance().getSession().getUserData().getUid());
                    param.put("serverInfo", serverInfo);
                    param.put("roleInfo", roleInfo);
                    param.put("actId", actId);
                    param.put("claimStatus", claimStatus);
                    JSONObject apiResult = ApiRequests.reportFbUserClaim(RequestBuilder.build(getService(FacebookBinder.this), param));

                    boolean success = apiResult.getBoolean("result");
                    String successText = "QGHttpHelper.fbUserClaimEvent isSuccess = " + success;
                    boolean debug = QGLog.isDebug;
                    if (success) {
                        // As in the other methods here, success requires data to be an array, not
                        // an object.
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_USER_CLAIM_EVENT", true, apiResult.getJSONArray("data").toString());
                    } else {
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_USER_CLAIM_EVENT", false, apiResult.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_USER_CLAIM_EVENT", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    /**
     * Same flow, sending only serverInfo, roleInfo and uid. The order of the puts does not matter
     * because the parameters sit in a HashMap.
     */
    public void fbActInit(final String serverInfo, final String roleInfo) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("serverInfo", serverInfo);
                    param.put("roleInfo", roleInfo);
                    param.put("uid",UserSession.getInstance().getSession().getUserData().getUid());
                    JSONObject apiResult = ApiRequests.initFbAct(RequestBuilder.build(getService(FacebookBinder.this), param));

                    boolean success = apiResult.getBoolean("result");
                    String successText = "QGHttpHelper.fbActInit isSuccess = " + success;
                    boolean debug = QGLog.isDebug;
                    if (success) {
                        // The init reply's data array is forwarded as text under FB_ACT_INIT; any
                        // other shape falls into the catch.
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_ACT_INIT", true, apiResult.getJSONArray("data").toString());
                    } else {
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_ACT_INIT", false, apiResult.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_ACT_INIT", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    /**
     * Same flow with edgeType and fburl as the extra keys, reported under FB_LIKE_EVENT.
     */
    public void fbLikeEvent(final String serverInfo, final String roleInfo, final String edgeType, final String fbUrl) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("uid",UserSession.getInstance().getSession().getUserData().getUid());
                    param.put("serverInfo", serverInfo);
                    param.put("roleInfo", roleInfo);
                    param.put("edgeType", edgeType);
                    param.put("fburl", fbUrl);
                    // A missing session throws on the uid line before this request is sent, so no
                    // network call happens in that case.
                    JSONObject apiResult = ApiRequests.reportFbLike(RequestBuilder.build(getService(FacebookBinder.this), param));

                    boolean success = apiResult.getBoolean("result");
                    String successText = "QGHttpHelper.fbLikeEvent isSuccess = " + success;
                    boolean debug = QGLog.isDebug;
                    if (success) {
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_LIKE_EVENT", true, apiResult.getJSONArray("data").toString());
                    } else {
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_LIKE_EVENT", false, apiResult.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_LIKE_EVENT", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    /**
     * Same flow with totalUser, which is passed as a string unchanged, reported under
     * FB_INVITE_EVENT.
     */
    public void fbInviteEvent(final String serverInfo, final String roleInfo, final String totalUser) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("uid",UserSession.getInstance().getSession().getUserData().getUid());
                    param.put("serverInfo", serverInfo);
                    param.put("roleInfo", roleInfo);
                    param.put("totalUser", totalUser);
                    JSONObject apiResult = ApiRequests.reportFbInvite(RequestBuilder.build(getService(FacebookBinder.this), param));

                    boolean success = apiResult.getBoolean("result");
                    String successText = "QGHttpHelper.fbInviteEvent isSuccess = " + success;
                    boolean debug = QGLog.isDebug;
                    if (success) {
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_INVITE_EVENT", true, apiResult.getJSONArray("data").toString());
                    } else {
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_INVITE_EVENT", false, apiResult.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(FacebookBinder.this).sendResult("com.torrora.android.sdk.FB_INVITE_EVENT", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

}
