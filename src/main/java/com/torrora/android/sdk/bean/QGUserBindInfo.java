/*
 * Records, for each of nine outside account types, whether the user has linked one and under what
 * name, and carries this through a Parcel. generateFromJson builds it from a JSON object, using
 * QGUserData.isTrue for the flags and optString for the names, so a missing or malformed key never
 * throws. writeToParcel then writes all nine flags before all nine names. The setters only assign
 * and do no checking.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.parcel.UserBindInfoCreator;

import org.json.JSONObject;

/**
 * Which outside accounts the user has bound, and their names ("userData.bindInfo" of the login
 * reply). Written in the order UserBindInfoCreator reads: nine flags as ints, then nine names.
 */
public class QGUserBindInfo implements Parcelable {
    public static final Parcelable.Creator<QGUserBindInfo> CREATOR = new UserBindInfoCreator();

    /**
     * Flags and names pair up by account type, for example bindFacebook with fbAccountName. The
     * names, however, are declared and written in a slightly different order from the flags, with
     * gameCenter coming before twitter.
     */
    private boolean bindFacebook;
    private boolean bindEmail;
    private boolean bindGoogle;
    private boolean bindNaver;
    private boolean bindTwitter;
    private boolean bindLine;
    private boolean bindGameCenter;
    private boolean bindVk;
    private boolean bindPlay;
    private String fbAccountName;
    private String emailAccountName;
    private String googleAccountName;
    private String naverAccountName;
    private String gameCenterAccountName;
    private String twitterAccountName;
    private String lineAccountName;
    private String vkAccountName;
    private String playAccountName;

    public QGUserBindInfo() {
    }

    /** Flags accept true/false or 1/0; absent names stay empty. */
    public static QGUserBindInfo generateFromJson(JSONObject json) {
        QGUserBindInfo info = new QGUserBindInfo();
        // Each flag becomes true only for the string "1" or for "true" in any case. For example,
        // bindGoogle = 1 gives true, while "0", "yes" or an absent key all give false.
        info.setBindFacebook(QGUserData.isTrue(json, "bindFacebook"));
        info.setBindEmail(QGUserData.isTrue(json, "bindEmail"));
        info.setBindGoogle(QGUserData.isTrue(json, "bindGoogle"));
        info.setBindNaver(QGUserData.isTrue(json, "bindNaver"));
        info.setBindTwitter(QGUserData.isTrue(json, "bindTwitter"));
        info.setBindLine(QGUserData.isTrue(json, "bindLine"));
        info.setBindGameCenter(QGUserData.isTrue(json, "bindGameCenter"));
        info.setBindVk(QGUserData.isTrue(json, "bindVk"));
        info.setBindPlay(QGUserData.isTrue(json, "bindPlay"));
        // optString returns an empty string, not null, for an absent key, so every name set here
        // is non-null.
        info.setFbAccountName(json.optString("fbAccountName"));
        info.setEmailAccountName(json.optString("emailAccountName"));
        info.setGoogleAccountName(json.optString("googleAccountName"));
        info.setNaverAccountName(json.optString("naverAccountName"));
        info.setGameCenterAccountName(json.optString("gameCenterAccountName"));
        info.setTwitterAccountName(json.optString("twitterAccountName"));
        info.setLineAccountName(json.optString("lineAccountName"));
        info.setVkAccountName(json.optString("vkAccountName"));
        info.setPlayAccountName(json.optString("playAccountName"));
        return info;
    }

    public void setBindFacebook(boolean bindFacebook) {
        this.bindFacebook = bindFacebook;
    }

    public void setBindEmail(boolean bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setBindGoogle(boolean bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public void setBindNaver(boolean bindNaver) {
        this.bindNaver = bindNaver;
    }

    public void setBindTwitter(boolean bindTwitter) {
        this.bindTwitter = bindTwitter;
    }

    public void setBindLine(boolean bindLine) {
        this.bindLine = bindLine;
    }

    public void setBindGameCenter(boolean bindGameCenter) {
        this.bindGameCenter = bindGameCenter;
    }

    public void setBindVk(boolean bindVk) {
        this.bindVk = bindVk;
    }

    public void setBindPlay(boolean bindPlay) {
        this.bindPlay = bindPlay;
    }

    public void setFbAccountName(String fbAccountName) {
        this.fbAccountName = fbAccountName;
    }

    public void setEmailAccountName(String emailAccountName) {
        this.emailAccountName = emailAccountName;
    }

    public void setGoogleAccountName(String googleAccountName) {
        this.googleAccountName = googleAccountName;
    }

    public void setNaverAccountName(String naverAccountName) {
        this.naverAccountName = naverAccountName;
    }

    public void setGameCenterAccountName(String gameCenterAccountName) {
        this.gameCenterAccountName = gameCenterAccountName;
    }

    public void setTwitterAccountName(String twitterAccountName) {
        this.twitterAccountName = twitterAccountName;
    }

    public void setLineAccountName(String lineAccountName) {
        this.lineAccountName = lineAccountName;
    }

    public void setVkAccountName(String vkAccountName) {
        this.vkAccountName = vkAccountName;
    }

    public void setPlayAccountName(String playAccountName) {
        this.playAccountName = playAccountName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as an int, 1 for true and 0 for false, so UserBindInfoCreator must
        // read nine ints here before any string.
        dest.writeInt(bindFacebook ? 1 : 0);
        dest.writeInt(bindEmail ? 1 : 0);
        dest.writeInt(bindGoogle ? 1 : 0);
        dest.writeInt(bindNaver ? 1 : 0);
        dest.writeInt(bindTwitter ? 1 : 0);
        dest.writeInt(bindLine ? 1 : 0);
        dest.writeInt(bindGameCenter ? 1 : 0);
        dest.writeInt(bindVk ? 1 : 0);
        dest.writeInt(bindPlay ? 1 : 0);
        // Names are written in the order fb, email, google, naver, gameCenter, twitter, line, vk,
        // play, which is not the flag order above. Reordering either group without doing the same
        // in UserBindInfoCreator swaps names between account types.
        dest.writeString(fbAccountName);
        dest.writeString(emailAccountName);
        dest.writeString(googleAccountName);
        dest.writeString(naverAccountName);
        dest.writeString(gameCenterAccountName);
        dest.writeString(twitterAccountName);
        dest.writeString(lineAccountName);
        dest.writeString(vkAccountName);
        dest.writeString(playAccountName);
    }
}
