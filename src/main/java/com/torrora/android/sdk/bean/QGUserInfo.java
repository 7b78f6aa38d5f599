/*
 * Holds the account profile and wallet details returned for the user and passes them through a
 * Parcel. parse turns a JSON object into it. bindMobile and wallet are kept as Boolean objects so
 * that a field the server did not send (null) stays distinct from false.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.parcel.UserInfoCreator;

import org.json.JSONObject;

/** Account details from /v1/auth/getUserInfo; written in the order UserInfoCreator reads. */
public class QGUserInfo implements Parcelable {
    public static final Parcelable.Creator<QGUserInfo> CREATOR = new UserInfoCreator();

    private String nikeName;
    private String mobileNumber;
    private Boolean bindMobile;
    private int gender;
    private String amount;
    private Boolean wallet;
    private String currency;

    public QGUserInfo() {
    }

    /** Returns null when there is no data; absent fields stay empty. */
    public static QGUserInfo parse(JSONObject json) {
        // A null object yields null rather than an empty instance, so callers must check the
        // result.
        if (json == null) {
            return null;
        }
        QGUserInfo userInfo = new QGUserInfo();
        userInfo.setNikeName(json.optString("nikeName"));
        userInfo.setMobileNumber(json.optString("mobileNumber"));
        // This field has three states: an absent key gives null, "1" or "true" give true, and
        // anything else gives false.
        userInfo.setBindMobile(json.has("bindMobile") ? QGUserData.isTrue(json, "bindMobile") : null);
        // optInt gives 0 when gender is missing.
        userInfo.setGender(json.optInt("gender"));
        userInfo.setAmount(json.optString("amount"));
        userInfo.setWallet(json.has("wallet") ? QGUserData.isTrue(json, "wallet") : null);
        userInfo.setCurrency(json.optString("currency"));
        return userInfo;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBindMobile(Boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setWallet(Boolean wallet) {
        this.wallet = wallet;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nikeName);
        dest.writeString(mobileNumber);
        // writeValue is used instead of writeInt because it can record null as well as a Boolean,
        // which keeps all three states across the Parcel. UserInfoCreator must therefore read
        // these two fields back as values rather than as ints.
        dest.writeValue(bindMobile);
        dest.writeInt(gender);
        dest.writeString(amount);
        dest.writeValue(wallet);
        dest.writeString(currency);
    }
}
