/*
 * Rebuilds a QGUserBindInfo from a Parcel: first nine int flags, one for each linked login type,
 * then nine account-name strings. Reading is positional, so each read must line up with the write
 * order.
 */
package com.torrora.android.sdk.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.QGUserBindInfo;

public final class UserBindInfoCreator implements Parcelable.Creator<QGUserBindInfo> {
    @Override
    public QGUserBindInfo[] newArray(int size) {
        return new QGUserBindInfo[size];
    }

    @Override
    public QGUserBindInfo createFromParcel(Parcel source) {
        QGUserBindInfo userBindInfo = new QGUserBindInfo();
        // Each flag travels as an int, and only 1 means bound; 0 or any other value reads as
        // false.
        userBindInfo.setBindFacebook(source.readInt() == 1);
        userBindInfo.setBindEmail(source.readInt() == 1);
        userBindInfo.setBindGoogle(source.readInt() == 1);
        userBindInfo.setBindNaver(source.readInt() == 1);
        userBindInfo.setBindTwitter(source.readInt() == 1);
        userBindInfo.setBindLine(source.readInt() == 1);
        userBindInfo.setBindGameCenter(source.readInt() == 1);
        userBindInfo.setBindVk(source.readInt() == 1);
        userBindInfo.setBindPlay(source.readInt() == 1);
        // The names do not follow the flag order. The game-center name is the fifth string, ahead
        // of Twitter and Line, while its flag is seventh. Reordering either group needs the same
        // change on the writing side.
        userBindInfo.setFbAccountName(source.readString());
        userBindInfo.setEmailAccountName(source.readString());
        userBindInfo.setGoogleAccountName(source.readString());
        userBindInfo.setNaverAccountName(source.readString());
        userBindInfo.setGameCenterAccountName(source.readString());
        userBindInfo.setTwitterAccountName(source.readString());
        userBindInfo.setLineAccountName(source.readString());
        userBindInfo.setVkAccountName(source.readString());
        userBindInfo.setPlayAccountName(source.readString());
        return userBindInfo;
    }
}
