/*
 * Holds three switch and text pairs as six private fields, set through static setters and written
 * to a Parcel for FlagRecordCreator.
 */
package com.torrora.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.k.FlagRecordCreator;

/** Three switch/text pairs of the game config; written in the order FlagRecordCreator reads. */
public class FlagRecord implements Parcelable {
    /**
     * The creator must read the six values in writeToParcel's order.
     */
    public static final Parcelable.Creator<FlagRecord> CREATOR = new FlagRecordCreator();

    private boolean primaryEnabled;
    private String primaryText;
    private String secondaryText;
    private boolean secondaryEnabled;
    private String tertiaryText;
    private boolean tertiaryEnabled;

    public FlagRecord() {
    }

    public static void setPrimaryEnabled(FlagRecord record, boolean enabled) {
        record.primaryEnabled = enabled;
    }

    public static void setPrimaryText(FlagRecord record, String text) {
        record.primaryText = text;
    }

    public static void setSecondaryText(FlagRecord record, String text) {
        record.secondaryText = text;
    }

    public static void setSecondaryEnabled(FlagRecord record, boolean enabled) {
        record.secondaryEnabled = enabled;
    }

    public static void setTertiaryText(FlagRecord record, String text) {
        record.tertiaryText = text;
    }

    public static void setTertiaryEnabled(FlagRecord record, boolean enabled) {
        record.tertiaryEnabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is not uniform: the primary pair goes switch first and then text, while the
        // secondary and tertiary pairs go text first; moving any line here breaks the reading
        // side.
        dest.writeInt(primaryEnabled ? 1 : 0);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeInt(secondaryEnabled ? 1 : 0);
        dest.writeString(tertiaryText);
        // Each switch is written as an int, 1 or 0, so the reader compares ints rather than
        // reading booleans.
        dest.writeInt(tertiaryEnabled ? 1 : 0);
    }
}
