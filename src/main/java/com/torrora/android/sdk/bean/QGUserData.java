/*
 * Holds the identity and session token of the logged-in user; generateFromJson builds it from the
 * login reply, and writeToParcel passes it on through a Parcel. Only uid is mandatory. Every other
 * field falls back to an empty string, false or 0 when absent. The boolean flags are read through
 * isTrue, which QGUserBindInfo and QGUserInfo also use.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.parcel.UserDataCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the server's login reply gives it ("userData"); written in the order
 * UserDataCreator reads, booleans as ints.
 */
public class QGUserData implements Parcelable {
    public static final Parcelable.Creator<QGUserData> CREATOR = new UserDataCreator();

    private String userName;
    private String uid;
    private String displayUid;
    private String token;
    private boolean guest;
    private String openType;
    private boolean newUser;
    /**
     * An int, not a boolean, carried through exactly as the server sends it; it is 0 when the key
     * is missing.
     */
    private int isTrash;

    public QGUserData() {
    }

    /** uid is required (throws when absent); flags accept true/false or 1/0. */
    public static QGUserData generateFromJson(JSONObject json) throws JSONException {
        QGUserData userData = new QGUserData();
        userData.setUserName(json.optString("userName"));
        // getString throws JSONException when uid is absent, so a reply without it fails the whole
        // parse and no partial user is returned.
        userData.setUid(json.getString("uid"));
        userData.setdisplayUid(json.optString("displayUid"));
        userData.setToken(json.optString("token"));
        userData.setGuest(isTrue(json, "isGuest"));
        userData.setOpenType(json.optString("openType"));
        userData.setNewUser(isTrue(json, "isNewUser"));
        userData.setIsTrash(json.optInt("isTrash"));
        return userData;
    }

    /**
     * Reads the value as text so that JSON booleans, numbers and strings all work. true and "TRUE"
     * give true, and so do 1 and "1". 0, "false", "yes" and a missing key all give false.
     */
    static boolean isTrue(JSONObject json, String key) {
        String value = json.optString(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setdisplayUid(String displayUid) {
        this.displayUid = displayUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getIsTrash() {
        return isTrash;
    }

    public void setIsTrash(int isTrash) {
        this.isTrash = isTrash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(uid);
        dest.writeString(displayUid);
        dest.writeString(token);
        // guest and newUser are written as 1 or 0 ints, while isTrash is written as its raw int
        // value.
        dest.writeInt(guest ? 1 : 0);
        dest.writeString(openType);
        dest.writeInt(newUser ? 1 : 0);
        dest.writeInt(isTrash);
    }
}
