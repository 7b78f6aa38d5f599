/*
 * Holds the game's version record as five fields, filled through static setters and flattened into
 * a Parcel. InitData.parse sets only number and text, so subText, extraText and enabled keep their
 * defaults on that path.
 */
package com.torrora.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.k.ConfigRecordCreator;

/**
 * The game's version record inside GameConfig: number = version code, text = version name,
 * subText/extraText = further texts, enabled = flag. Written in the order ConfigRecordCreator reads.
 */
public class ConfigRecord implements Parcelable {
    /**
     * ConfigRecordCreator rebuilds records, so it must read the fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ConfigRecord> CREATOR = new ConfigRecordCreator();

    private int number;
    private String text;
    private String subText;
    private String extraText;
    private boolean enabled;

    public ConfigRecord() {
    }

    public static void setNumber(ConfigRecord record, int number) {
        record.number = number;
    }

    public static void setText(ConfigRecord record, String text) {
        record.text = text;
    }

    public static void setSubText(ConfigRecord record, String subText) {
        record.subText = subText;
    }

    public static void setExtraText(ConfigRecord record, String extraText) {
        record.extraText = extraText;
    }

    public static void setEnabled(ConfigRecord record, boolean enabled) {
        record.enabled = enabled;
    }

    /** The game's version name (text). */
    public String getVersionName() {
        // Empty when the init reply's gameInfo has no versionName, since optString then gives an
        // empty string.
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(text);
        dest.writeString(subText);
        dest.writeString(extraText);
        // The flag goes as an int, 1 for true and 0 for false, so the reader must turn it back
        // into a boolean.
        dest.writeInt(enabled ? 1 : 0);
    }
}
