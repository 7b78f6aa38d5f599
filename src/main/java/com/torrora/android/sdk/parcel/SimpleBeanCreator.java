/*
 * Rebuilds a BeanItem from a Parcel: an int id first, then the name and value strings, each set
 * through BeanItem's static setters. The reads must stay in the order the fields were written.
 */
package com.torrora.android.sdk.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.BeanItem;

public final class SimpleBeanCreator implements Parcelable.Creator<BeanItem> {

    @Override
    public BeanItem[] newArray(int size) {
        return new BeanItem[size];
    }

    @Override
    public BeanItem createFromParcel(Parcel source) {
        BeanItem simpleBean = new BeanItem();
        BeanItem.setId(simpleBean, source.readInt());
        BeanItem.setName(simpleBean, source.readString());
        BeanItem.setValue(simpleBean, source.readString());
        return simpleBean;
    }
}
