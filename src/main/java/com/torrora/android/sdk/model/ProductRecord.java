/*
 * Carries the product record from the init reply as seven fields, set one by one by InitData.parse
 * and flattened into a Parcel that ProductRecordCreator reads back.
 */
package com.torrora.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.k.ProductRecordCreator;

/** The product's record from the init data; written in the order ProductRecordCreator reads. */
public class ProductRecord implements Parcelable {
    /**
     * Reading must follow writeToParcel's order: id, name, key, value, description, extra, status.
     */
    public static final Parcelable.Creator<ProductRecord> CREATOR = new ProductRecordCreator();

    /**
     * Holds 0 when the reply's product has no id, since optInt defaults to 0.
     */
    private int id;
    private String name;
    private String key;
    private String value;
    private String description;
    private String extra;
    /**
     * Filled from the product's "status" integer, and 0 when that key is missing.
     */
    private int status;

    public ProductRecord() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(extra);
        dest.writeInt(status);
    }
}
