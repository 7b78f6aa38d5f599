/*
 * Rebuilds a QGUserInfo from a Parcel in a fixed positional order that must match the order the
 * fields were written in.
 */
package com.torrora.android.sdk.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.QGUserInfo;

public final class UserInfoCreator implements Parcelable.Creator<QGUserInfo> {
    @Override
    public QGUserInfo[] newArray(int size) {
        return new QGUserInfo[size];
    }

    @Override
    public QGUserInfo createFromParcel(Parcel source) {
        QGUserInfo userInfo = new QGUserInfo();
        userInfo.setNikeName(source.readString());
        userInfo.setMobileNumber(source.readString());
        // The bind-mobile and wallet flags are read with readValue. That call expects the type tag
        // that writeValue stores, unlike the int-encoded flags in the other creators.
        userInfo.setBindMobile((Boolean)source.readValue(Boolean.class.getClassLoader()));
        userInfo.setGender(source.readInt());
        userInfo.setAmount(source.readString());
        userInfo.setWallet((Boolean)source.readValue(Boolean.class.getClassLoader()));
        userInfo.setCurrency(source.readString());
        return userInfo;
    }
}
