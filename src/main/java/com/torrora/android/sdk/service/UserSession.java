/*
 * Holds the process-wide login state in one instance shared by every binder: the current
 * LoginResult, game config, role info and a real-name flag. The fields are public and set directly
 * through the setters. Clearing the session also drops the role info.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserInfo;
import com.torrora.android.sdk.model.GameConfig;

import org.json.JSONObject;

public class UserSession {
    public GameConfig config;

    public LoginResult session;

    public QGRoleInfo roleInfo;

    public String checkRealName;

    public void setCheckRealName(String checkRealName) {
        this.checkRealName = checkRealName;
    }

    /**
     * The holder's static field is created when the holder class initializes, and both getInstance
     * methods return that same object.
     */
    public static class InstanceHolder {
        public static UserSession instance = new UserSession();

        public static UserSession getInstance() {
            return instance;
        }
    }

    public static UserSession getInstance() {
        return InstanceHolder.instance;
    }

    public LoginResult getSession() {
        return session;
    }

    public GameConfig getConfig() {
        return config;
    }

    public void setConfig(GameConfig config) {
        this.config = config;
    }

    /**
     * Passing null drops roleInfo as well; setting a non-null session keeps the existing roleInfo
     * and config.
     */
    public void setSession(LoginResult session) {
        this.session = session;
        if (session == null) {
            roleInfo = null;
        }
    }

    /**
     * Returns true only when data parses to a non-null QGUserInfo and that object is stored in the
     * current session. With no session set, the setter call throws and the catch returns false.
     */
    public boolean updateUserInfo(JSONObject data) {
        if (data == null) {
            return false;
        }
        try {
            QGUserInfo userInfo = QGUserInfo.parse(data);
            if (userInfo != null) {
                this.session.setUserInfo(userInfo);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
