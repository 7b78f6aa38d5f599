/*
 * Rebuilds a QGRoleInfo from a Parcel by reading eight strings in a fixed order: role id, name,
 * level, server name, server id, vip level, balance and party name. A Parcel carries no field
 * names, so this order must match the order the values were written in. Any swap would put values
 * in the wrong fields without any error.
 */
package com.torrora.android.sdk.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.QGRoleInfo;

public final class RoleInfoCreator implements Parcelable.Creator<QGRoleInfo> {
    @Override
    public QGRoleInfo[] newArray(int size) {
        return new QGRoleInfo[size];
    }

    @Override
    public QGRoleInfo createFromParcel(Parcel source) {
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.roleId = source.readString();
        roleInfo.roleName = source.readString();
        roleInfo.roleLevel = source.readString();
        roleInfo.serverName = source.readString();
        roleInfo.serverId = source.readString();

        roleInfo.vipLevel = source.readString();
        roleInfo.roleBalance = source.readString();
        roleInfo.partyName = source.readString();
        return roleInfo;
    }
}
