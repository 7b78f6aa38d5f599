/*
 * Rebuilds a QGUserData from a Parcel: user name, uid, display uid and token, then the guest flag,
 * open type, new-user flag and an int passed to setIsTrash. The two flags travel as ints, and only
 * 1 reads as true. The order must match the writer.
 */
package com.torrora.android.sdk.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.QGUserData;

public final class UserDataCreator implements Parcelable.Creator<QGUserData> {
    @Override
    public QGUserData[] newArray(int size) {
        return new QGUserData[size];
    }

    @Override
    public QGUserData createFromParcel(Parcel source) {
        QGUserData userData = new QGUserData();
        userData.setUserName(source.readString());
        userData.setUid(source.readString());
        userData.setdisplayUid(source.readString());
        userData.setToken(source.readString());
        userData.setGuest(source.readInt() == 1);
        userData.setOpenType(source.readString());
        userData.setNewUser(source.readInt() == 1);
        userData.setIsTrash(source.readInt());
        return userData;
    }
}
