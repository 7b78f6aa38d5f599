/*
 * Holds one config entry and flattens it into a Parcel as an int followed by two strings, so
 * SimpleBeanCreator can rebuild it field by field.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.parcel.SimpleBeanCreator;

/** One id/name/value entry of the game config; written in the order SimpleBeanCreator reads. */
public class BeanItem implements Parcelable {
    public static final Parcelable.Creator<BeanItem> CREATOR = new SimpleBeanCreator();

    private int id;
    private String name;
    private String value;

    public BeanItem() {
    }

    /**
     * These setters are static and take the target entry as an argument, so a null item throws
     * NullPointerException.
     */
    public static void setId(BeanItem item, int id) {
        item.id = id;
    }

    public static void setName(BeanItem item, String name) {
        item.name = name;
    }

    public static void setValue(BeanItem item, String value) {
        item.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
    }
}
