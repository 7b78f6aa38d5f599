/*
 * Parses a login response JSON string into a holder of auth token, tips, user data and optional
 * bind info, and stores the response's real-name check flag in the shared UserSession as a side
 * effect. parse returns null for empty input or when a required key is missing or of the wrong
 * type. userInfo is never set by parse and is filled only through setUserInfo.
 */
package com.torrora.android.sdk.k;

import android.text.TextUtils;

import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {
    public String authToken;
    public QGUserData userData;
    public String tips;
    public QGUserInfo userInfo;
    public QGUserBindInfo bindInfo;

    /**
     * The authToken string and the userData object are required, while tips and userData.bindInfo
     * are optional. For example, a body without authToken returns null, and a body without tips
     * leaves tips null.
     */
    public static LoginResult parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        LoginResult ret = new LoginResult();
        try {
            JSONObject object = new JSONObject(result);
            String dataMessage = "data:" + object.toString();
            String checkRealName = object.optString("checkRealName", "0");

            String checkRealNameMessage = "checkRealName:" + checkRealName;
            // The checkRealName flag, defaulting to "0", is stored in UserSession before
            // authToken is read, so it is set even when parsing later fails.
            UserSession.InstanceHolder.instance.setCheckRealName(checkRealName);
            ret.authToken = object.getString("authToken");
            if (object.has("tips"))
                ret.tips = object.getString("tips");
            ret.userData = QGUserData.generateFromJson(object.getJSONObject("userData"));
            // userData is known to be an object here because getJSONObject succeeded above, so
            // bindInfo is parsed only when it holds an object and otherwise stays null.
            if(object.optJSONObject("userData").optJSONObject("bindInfo")!=null) {
                ret.bindInfo = QGUserBindInfo.generateFromJson(object.optJSONObject("userData").optJSONObject("bindInfo"));
            }
        } catch (JSONException e) {
            e.toString();
            QGLog.LogException(e);
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    public String getTips() {
        return tips;
    }

    public QGUserData getUserData() {
        return userData;
    }

    public QGUserInfo getUserInfo() {
        return userInfo;
    }

    public QGUserBindInfo getBindInfo() {
        return bindInfo;
    }
    public String getAuthToken() {
        return authToken;
    }
    public void setBindInfo(QGUserBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
    public void setUserInfo(QGUserInfo userInfo) {
        this.userInfo=userInfo;
    }
}
