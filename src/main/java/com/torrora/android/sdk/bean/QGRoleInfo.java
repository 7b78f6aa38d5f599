/*
 * Describes the player's in-game role, server and standing for the SDK, and flattens it into a
 * Parcel as eight strings. Every value is kept as text, levels and balance included, so the game
 * passes each one exactly as it displays it and nothing here is parsed or range-checked.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.parcel.RoleInfoCreator;

/** The player's game role; written in the order RoleInfoCreator reads. */
public class QGRoleInfo implements Parcelable {
    public static final Parcelable.Creator<QGRoleInfo> CREATOR = new RoleInfoCreator();

    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverName;
    public String serverId;
    public String vipLevel;
    /**
     * This is text, not a number, so an amount such as "1200.50" is carried exactly as written.
     */
    public String roleBalance;
    public String partyName;

    public QGRoleInfo() {
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRolePartyName() {
        return partyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight writes run in declaration order, and RoleInfoCreator must read eight strings
        // in this same sequence. Inserting a field anywhere but the end shifts every value after
        // it.
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverName);
        dest.writeString(serverId);
        dest.writeString(vipLevel);
        dest.writeString(roleBalance);
        dest.writeString(partyName);
    }
}
