/*
 * Runs the login and registration flows: email codes, guest-to-email binding, visitor
 * registration, CD-key, token, account and third-party login, password reset, and the user
 * agreement. Each public method queues a Runnable on service.execute that calls one ApiRequests
 * endpoint with a RequestBuilder-built request. Login-style flows parse the reply's data into a
 * LoginResult, store it with UserSession.setSession, set a numeric login type on the service and
 * then send a status. The other flows forward the reply's data or error JSON with sendResult or
 * sendData. Error messages are resolved by the private broadcastError, which the tasks reach
 * through the static dispatchResult.
 */
package com.torrora.android.sdk.service;

import android.os.Binder;
import android.os.Message;
import android.text.TextUtils;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.model.ProductRecord;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关操作
 */

public class LoginBinder extends Binder {
    /**
     * The service that runs the tasks, supplies strings and receives every outcome; it is set once
     * by the constructor.
     */
    public QuickGameSdkService service;

    public LoginBinder(QuickGameSdkService service) {
        this.service = service;
    }

    /**
     * Static accessor used by the anonymous Runnables to reach the service of the enclosing
     * binder.
     */
    public static QuickGameSdkService getService(LoginBinder binder) {
        return binder.service;
    }

    /**
     * Returns the service's ProductRecord directly; no request is made.
     */
    public ProductRecord getModel() {
        return service.getProductRecord();

    }

    /**
     * Sends email and sendType unchanged and forwards the reply's data or error object text under
     * EMAIL_VERIFY with sendResult.
     */
    public void sendEmailCode(final String email, final String sendType) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("email", email);
                    mapParam.put("sendType", sendType);
                    JSONObject result = ApiRequests.sendCodeByEmail(RequestBuilder.build(getService(LoginBinder.this), mapParam));
                    // getBoolean returns a primitive, which is boxed here and unboxed again by
                    // booleanValue for sendResult.
                    Boolean success = result.getBoolean("result");
                    if (success) {
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.EMAIL_VERIFY", success.booleanValue(), result.getJSONObject("data").toString());
                    } else {
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.EMAIL_VERIFY", success.booleanValue(), result.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    // Any failure, including a reply without data or error, is reported as false
                    // with {"id":0,"message":""}.
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.EMAIL_VERIFY", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    public void registerGuestEmail(final String email, final String code, final String password) {
        LoginResult user = UserSession.getInstance().getSession();
        // The pre-check needs a session, a non-empty auth token, user data and a non-empty uid. If
        // any is missing, GUEST_REGIST_EMAIL goes out with the default message and nothing is
        // queued.
        if (user == null || TextUtils.isEmpty(user.getAuthToken()) || user.getUserData() == null || TextUtils.isEmpty(user.getUserData().getUid())) {
            broadcastError("com.torrora.android.sdk.GUEST_REGIST_EMAIL", null);
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                QGUserData userData = UserSession.getInstance().getSession().getUserData();
                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("uid", userData.getUid());
                    mapParam.put("email", email);
                    mapParam.put("code", code);
                    // The password is encoded with ConfigReader.encodePassword; email and code go
                    // out unchanged.
                    mapParam.put("password", ConfigReader.encodePassword(password));
                    JSONObject result = ApiRequests.bindMail(RequestBuilder.build(getService(LoginBinder.this), mapParam));
                    if (result.getBoolean("result")) {
                        // LoginResult.parse receives data as text. A null result is reported with
                        // the default message and leaves the current session unchanged.
                        LoginResult session = LoginResult.parse(result.getString("data"));
                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.GUEST_REGIST_EMAIL", null);
                            return;
                        }
                        // The session is stored before login type 12 is set and before the status
                        // is sent, so a listener reacting to the status already finds the new
                        // session in UserSession.
                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(12);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.GUEST_REGIST_EMAIL", true);
                    } else {
                        // A failure reply keeps the existing session; broadcastError pulls
                        // error.message from the reply.
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.GUEST_REGIST_EMAIL", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.GUEST_REGIST_EMAIL", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Sends the same bindMail request as registerGuestEmail but does not replace the session. The
     * reply's data or error text is forwarded as it is with sendResult.
     */
    public void registerGuestEmailDirect(final String email, final String code, final String password) {
        LoginResult user = UserSession.getInstance().getSession();
        if (user == null || TextUtils.isEmpty(user.getAuthToken()) || user.getUserData() == null || TextUtils.isEmpty(user.getUserData().getUid())) {
            // Same pre-check as registerGuestEmail, but the failure is reported as sendResult with
            // false and the {"id":0,"message":""} fallback instead of sendError.
            JSONObject errorData = new JSONObject();
            try {
                errorData.put("id", 0);
                errorData.put("message", "");
                service.sendResult("com.torrora.android.sdk.GUEST_REGIST_EMAIL", false, errorData.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        Runnable task =  new Runnable() {
            @Override
            public void run() {
                QGUserData userData = UserSession.getInstance().getSession().getUserData();
                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("uid", userData.getUid());
                    mapParam.put("email", email);
                    mapParam.put("code", code);
                    mapParam.put("password", ConfigReader.encodePassword(password));
                    JSONObject result = ApiRequests.bindMail(RequestBuilder.build(getService(LoginBinder.this), mapParam));
                    boolean success = result.getBoolean("result");
                    if (success) {
                        // Success needs a data object and failure needs an error object; a missing
                        // one throws into the catch, which sends the fallback and prints the
                        // original exception.
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.GUEST_REGIST_EMAIL", success, result.getJSONObject("data").toString());
                    } else {
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.GUEST_REGIST_EMAIL", success, result.getJSONObject("error").toString());
                    }

                } catch (Exception e) {
                    JSONObject errorData = new JSONObject();
                    try {
                        errorData.put("id", 0);
                        errorData.put("message", "");
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.GUEST_REGIST_EMAIL", false, errorData.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
        };
        service.execute(task);
    }

    /**
     * The request carries no parameters; cdkey is not sent but added to the reply before it is
     * forwarded.
     */
    public void checkRegVisitor(final String cdkey) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    // A null map is passed to RequestBuilder, so the request holds only what the
                    // builder adds from the service.
                    JSONObject result = ApiRequests.checkRegisterVisitor(RequestBuilder.build(getService(LoginBinder.this), null));
                    String checkText = "checkVistor===" + result.toString();
                    if (result.getBoolean("result")) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        // The caller's cdkey is merged into the server's data object, and the
                        // combined object is sent as the CHECK_REG_VISITOR payload.
                        jsonObject.put("cdkey", cdkey);
                        String finalText = "final data===" + jsonObject.toString();
                        getService(LoginBinder.this).sendResult("com.torrora.android.sdk.CHECK_REG_VISITOR", true, jsonObject.toString());
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.CHECK_REG_VISITOR", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.CHECK_REG_VISITOR", null);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Calls the same endpoint as sendEmailCode but builds its own reply JSON with result, sms_type
     * and email and sends it with sendData. For example, sendType "1" and data
     * {"expires_in":"300"} send {"result":true,"sms_type":1,"valid_time":"300","email":...}.
     */
    public void requestEmailVerify(final String email, final String sendType) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("email", email);
                    mapParam.put("sendType", sendType);
                    JSONObject result = ApiRequests.sendCodeByEmail(RequestBuilder.build(getService(LoginBinder.this), mapParam));

                    Boolean success = result.getBoolean("result");
                    JSONObject json = new JSONObject();
                    if (success) {
                        // getString returns an object's text form, so this branch is taken only
                        // when data is an empty string. A missing data key throws into the outer
                        // catch instead.
                        if (TextUtils.isEmpty(result.getString("data"))) {
                            json.put("result", false);
                            json.put("error", getService(LoginBinder.this).getString(R.string.defaultError));
                            // sms_type is sendType parsed as an Integer. A non-numeric sendType
                            // throws here and again in the outer catch, so nothing is sent and
                            // only a stack trace is printed.
                            json.put("sms_type", Integer.valueOf(sendType));
                            json.put("email", email);
                            getService(LoginBinder.this).sendData("com.torrora.android.sdk.EMAIL_VERIFY", json.toString());
                            return;
                        }

                        JSONObject data = result.getJSONObject("data");
                        // A missing expires_in throws into the outer catch; the else branch below
                        // is reached only when it is present but empty.
                        String validTime = data.getString("expires_in");
                        if (!TextUtils.isEmpty(validTime)) {
                            json.put("result", true);
                            json.put("sms_type", Integer.valueOf(sendType));
                            json.put("valid_time", validTime);
                            json.put("email", email);
                            getService(LoginBinder.this).sendData("com.torrora.android.sdk.EMAIL_VERIFY", json.toString());
                        } else {
                            json.put("result", false);
                            json.put("error", "server error, no return a valid time");
                            json.put("sms_type", Integer.valueOf(sendType));
                            json.put("email", email);
                            getService(LoginBinder.this).sendData("com.torrora.android.sdk.EMAIL_VERIFY", json.toString());
                        }
                    } else {
                        json.put("result", false);
                        JSONObject error;
                        // When the server gives error.message it goes under the key message;
                        // otherwise the default string goes under the key error, so listeners must
                        // check both keys.
                        try {
                            error = result.getJSONObject("error");
                            String errorMsg = error.getString("message");
                            json.put("message", errorMsg);
                        } catch (Exception e) {
                            String errorMsg = getService(LoginBinder.this).getString(R.string.defaultError);
                            json.put("error", errorMsg);
                        }

                        json.put("sms_type", Integer.valueOf(sendType));
                        json.put("email", email);
                        getService(LoginBinder.this).sendData("com.torrora.android.sdk.EMAIL_VERIFY", json.toString());
                    }
                } catch (Exception e) {
                    // Any failure above becomes result false with the default string under error
                    // and the same sms_type and email keys.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("result", false);
                        json.put("error", getService(LoginBinder.this).getString(R.string.defaultError));
                        json.put("sms_type", Integer.valueOf(sendType));
                        json.put("email", email);
                        getService(LoginBinder.this).sendData("com.torrora.android.sdk.EMAIL_VERIFY", json.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        service.execute(task);
    }

    /**
     * Activates the CD-key on the server and, on success, replaces the session. It reports under
     * LOGIN_RAND and sets login type 14, the same as loginRandom.
     */
    public void loginByCdkey(final String cdkey) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cdkey", cdkey);
                    JSONObject result = ApiRequests.activateCdKey(RequestBuilder.build(getService(LoginBinder.this), params));
                    String loginText = "loginBykey=" + result.toString();
                    if (result.getBoolean("result")) {
                        LoginResult session = LoginResult.parse(result.getString("data"));
                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN_RAND", null);
                            return;
                        }
                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(14);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.LOGIN_RAND", true);
                    } else {
                        // A failure reply without an error object throws here, so the catch
                        // reports the default message instead of the server's text.
                        JSONObject error = result.getJSONObject("error");
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN_RAND", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN_RAND", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Forwards to the private broadcastError so every task in this binder shares one
     * message-resolution path.
     */
    public static void dispatchResult(final LoginBinder binder, final String action, final JSONObject result) {
        binder.broadcastError(action, result);
    }

    /**
     * A null token makes the task do nothing, and no outcome is sent at all.
     */
    public void autoLogin(final String token) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    Message msg = new Message();
                    // loginWithToken returns the session or null; on null, msg.obj holds the error
                    // reply when it is set.
                    LoginResult ret = getService(LoginBinder.this).loginWithToken(token, msg);
                    if (ret == null) {
                        try {
                            if (msg.obj != null) {
                                // msg.obj is cast to JSONObject; any other type throws
                                // ClassCastException, which is logged through QGLog.LogException
                                // with nothing sent.
                                JSONObject errorData = (JSONObject) msg.obj;
                                dispatchResult(LoginBinder.this, "com.torrora.android.sdk.AUTO_LOGIN", errorData);
                            } else {
                                dispatchResult(LoginBinder.this, "com.torrora.android.sdk.AUTO_LOGIN", null);
                            }
                        } catch (Exception ex) {
                            QGLog.LogException(ex);
                        }
                        return;
                    }

                    // On success the session is stored, login type is set to 11 and AUTO_LOGIN
                    // reports true; the current session is not cleared beforehand.
                    UserSession.getInstance().setSession(ret);
                    getService(LoginBinder.this).setLoginType(11);
                    getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.AUTO_LOGIN", true);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Same flow as autoLogin, including login type 11, but every outcome is reported under
     * AUTO_LOGIN_WITHOUT_VIEW.
     */
    public void autoLoginWithoutView(final String token) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    Message msg = new Message();
                    LoginResult ret = getService(LoginBinder.this).loginWithToken(token, msg);
                    if (ret == null) {
                        try {
                            if (msg.obj != null) {
                                JSONObject errorData = (JSONObject) msg.obj;
                                dispatchResult(LoginBinder.this, "com.torrora.android.sdk.AUTO_LOGIN_WITHOUT_VIEW", errorData);
                            } else {
                                dispatchResult(LoginBinder.this, "com.torrora.android.sdk.AUTO_LOGIN_WITHOUT_VIEW", null);
                            }
                        } catch (Exception ex) {
                            QGLog.LogException(ex);
                        }
                        return;
                    }

                    UserSession.getInstance().setSession(ret);
                    getService(LoginBinder.this).setLoginType(11);
                    getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.AUTO_LOGIN_WITHOUT_VIEW", true);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Resets the password with an emailed code. A successful reply also signs the user in by
     * replacing the session and setting login type 12.
     */
    public void resetPassword(final String email, final String code, final String newPassword) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("email", email);
                    params.put("code", code);
                    // Only the new password is encoded; email and code go out unchanged.
                    params.put("newPassword", ConfigReader.encodePassword(newPassword));
                    JSONObject result = ApiRequests.findPasswordByEmail(RequestBuilder.build(getService(LoginBinder.this), params));
                    if (result.getBoolean("result")) {
                        LoginResult session = LoginResult.parse(result.getString("data"));
                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.RESET_PASSWORD", null);
                            return;
                        }

                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(12);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.RESET_PASSWORD", true);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.RESET_PASSWORD", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.RESET_PASSWORD", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Logs in with username and password, reporting under LOGIN and setting login type 13 on
     * success.
     */
    public void loginWithAccount(final String username, final String password) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                // The session is cleared before the request, so a failed login leaves no session,
                // and anything reading UserSession meanwhile sees null; clearing also drops
                // roleInfo.
                UserSession.getInstance().setSession(null);
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("username", username);
                    params.put("password", ConfigReader.encodePassword(password));
                    JSONObject result = ApiRequests.loginByName(RequestBuilder.build(getService(LoginBinder.this), params));
                    if (result.getBoolean("result")) {
                        LoginResult session = LoginResult.parse(result.getString("data"));
                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN", null);
                            return;
                        }
                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(13);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.LOGIN", true);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN", null);
                }
            }
        };
        service.execute(task);
    }

    /**
     * Registers a new account and signs it in on success, under ACCOUNT_REGIST and login type 13.
     * Unlike loginWithAccount, the existing session is not cleared first.
     */
    public void registerAccount(final String username, final String password, final String vcode) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    // vcode is sent only when it is non-null; an empty string is still sent.
                    if (vcode != null) {
                        params.put("vcode", vcode);
                    }
                    params.put("username", username);
                    params.put("password", ConfigReader.encodePassword(password));
                    JSONObject result = ApiRequests.registerUser(RequestBuilder.build(getService(LoginBinder.this), params));
                    if (result.getBoolean("result")) {
                        LoginResult session = LoginResult.parse(result.getString("data"));
                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.ACCOUNT_REGIST", null);
                            return;
                        }
                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(13);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.ACCOUNT_REGIST", true);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.ACCOUNT_REGIST", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.ACCOUNT_REGIST", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Registers a visitor account with no parameters and, on success, stores the returned session
     * with login type 14 under LOGIN_RAND.
     */
    public void loginRandom() {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = ApiRequests.registerVisitor(RequestBuilder.build(getService(LoginBinder.this), null));
                    if (result.getBoolean("result")) {
                        LoginResult session = LoginResult.parse(result.getString("data"));
                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN_RAND", null);
                            return;
                        }
                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(14);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.LOGIN_RAND", true);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN_RAND", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN_RAND", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Signs in through a third-party identity, clearing the session first as loginWithAccount
     * does, and reports under LOGIN with login type 13.
     */
    public void loginByThirdParty(final String openType, final String userOpenId, final String accessToken, final String appToken) {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().setSession(null);

                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("openType", openType);
                    params.put("userOpenId", userOpenId);
                    // The access token goes under the snake_case key access_token; the other keys
                    // are camelCase, as in AccountBinder.bindThirdParty.
                    params.put("access_token", accessToken);
                    params.put("appToken", appToken);
                    String openTypeText = "openType" + openType;
                    String userOpenIdText = "userOpenId" + userOpenId;
                    String accessTokenText = "access_token" + accessToken;
                    String appTokenText = "appToken" + appToken;
                    JSONObject result = ApiRequests.loginByOtherSdk(RequestBuilder.build(getService(LoginBinder.this), params));
                    result.toString();
                    boolean success = result.getBoolean("result");
                    String successText = "isSuccess:" + success;
                    String data = result.toString();
                    if (success) {
                        // A successful reply must carry data; a missing key throws and the catch
                        // reports the default message, which leaves the already-cleared session
                        // null.
                        LoginResult session = LoginResult.parse(result.getString("data"));

                        if (session == null) {
                            dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN", null);
                            return;
                        }
                        UserSession.getInstance().setSession(session);
                        getService(LoginBinder.this).setLoginType(13);
                        getService(LoginBinder.this).sendStatus("com.torrora.android.sdk.LOGIN", true);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN", result);
                    }
                } catch (Exception e) {
                    e.toString();
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.LOGIN", null);
                }


            }
        };
        service.execute(task);
    }

    /**
     * Sends the agreement text cached in SdkConfig.agreement without any request; when it is null,
     * USER_AGREEMENT is reported as an error with the default message.
     */
    public void showUserAgreement() {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    if (SdkConfig.agreement != null) {
                        getService(LoginBinder.this).sendData("com.torrora.android.sdk.USER_AGREEMENT", SdkConfig.agreement);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.USER_AGREEMENT", null);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.USER_AGREEMENT", null);
                }

            }
        };
        service.execute(task);
    }

    /**
     * Fetches the agreement from the server and sends data.agreement as USER_AGREEMENT data. The
     * text is not stored into SdkConfig.agreement.
     */
    public void fetchUserAgreement() {
        Runnable task =  new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = ApiRequests.getAgreement(RequestBuilder.build(getService(LoginBinder.this), null));
                    if (result.getBoolean("result")) {
                        // Both data and its agreement string must exist; if either is missing, the
                        // catch sends the default message.
                        String data = result.getJSONObject("data").getString("agreement");
                        getService(LoginBinder.this).sendData("com.torrora.android.sdk.USER_AGREEMENT", data);
                    } else {
                        dispatchResult(LoginBinder.this, "com.torrora.android.sdk.USER_AGREEMENT", result);
                    }
                } catch (Exception e) {
                    dispatchResult(LoginBinder.this, "com.torrora.android.sdk.USER_AGREEMENT", null);
                }

            }
        };
        service.execute(task);
    }



    /**
     * Turns an optional reply into one message: {"error":{"message":"bad"}} sends "bad", while
     * null, no error object, no message or an empty message sends R.string.defaultError.
     */
    private void broadcastError(String action, JSONObject errorData) {
        String errorMessage = null;
        if (errorData != null && errorData.has("error")) {
            try {
                errorMessage = errorData.getJSONObject("error").getString("message");
            } catch (JSONException ex) {
                errorMessage = service.getString(R.string.defaultError);
            }
        }


        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = service.getString(R.string.defaultError);
        }
        service.sendError(action, errorMessage);
    }

}
